/*
 * Swaps a dialog for a thank-you dialog. On click, when the dialog exists and the activity is not
 * finishing, it dismisses that dialog and builds a new one with a font loaded from assets. The new
 * dialog's OK button exits through ExitDialogClickListener. BackKeyDialogListener makes back do
 * nothing, while touching outside still cancels the dialog.
 */
package com.garrotra.livesoccer.footballtv.fragments;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrotra.livesoccer.footballtv.R;
import com.garrotra.livesoccer.footballtv.activities.MainActivity;

public final class ThankYouDialogClickListener implements View.OnClickListener {
    public final LeaguesFragment fragment;
    public final Dialog dialog;
    public final Context context;

    /**
     * The MainActivity is kept as a Context and is used to build the new dialog and to load the
     * font.
     */
    public ThankYouDialogClickListener(LeaguesFragment fragment, Dialog dialog, MainActivity context) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.context = context;
    }

    @Override public void onClick(View v) {
        if (dialog != null && !fragment.activity.isFinishing()) {
            dialog.dismiss();

            Dialog thanksDialog = new Dialog(context, R.style.MyDialog);
            thanksDialog.setCanceledOnTouchOutside(true);
            thanksDialog.setContentView(R.layout.thankudialog);
            thanksDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

            TextView textThank = thanksDialog.findViewById(R.id.textty);
            // The typeface is created from the asset file again on every click.
            Typeface typeface = Typeface.createFromAsset(context.getAssets(), "zeronero.ttf");
            textThank.setTypeface(typeface);

            LinearLayout okBtn = thanksDialog.findViewById(R.id.ok);
            okBtn.setOnClickListener(new ExitDialogClickListener(fragment, thanksDialog));

            thanksDialog.setOnKeyListener(new BackKeyDialogListener());

            if (!fragment.activity.isFinishing()) {
                thanksDialog.show();
            }
        }
    }
}
