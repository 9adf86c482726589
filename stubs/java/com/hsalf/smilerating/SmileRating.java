// Stand-in for the SmileRating view (com.hsalf.smilerating, not served): five faces in a row,
// from sad to happy; tapping face N (1-5) tells the listener level N and whether it was already
// the selected one.
package com.hsalf.smilerating;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SmileRating extends LinearLayout {
    private static final String[] FACES = {"\uD83D\uDE20", "\uD83D\uDE41", "\uD83D\uDE10", "\uD83D\uDE42", "\uD83D\uDE00"};

    public interface OnRatingSelectedListener {
        void onRatingSelected(int level, boolean reselected);
    }

    private OnRatingSelectedListener listener;
    private int selectedLevel;

    public SmileRating(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < FACES.length; i++) {
            int level = i + 1;
            TextView face = new TextView(context);
            face.setText(FACES[i]);
            face.setTextSize(32);
            face.setGravity(Gravity.CENTER);
            face.setOnClickListener(v -> select(level));
            addView(face, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
    }

    public void setOnRatingSelectedListener(OnRatingSelectedListener listener) {
        this.listener = listener;
    }

    private void select(int level) {
        boolean reselected = level == selectedLevel;
        selectedLevel = level;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setAlpha(i + 1 == level ? 1f : 0.5f);
        }
        if (listener != null) {
            listener.onRatingSelected(level, reselected);
        }
    }
}
