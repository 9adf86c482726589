/*
 * onTouch decides by kind alone: true consumes the event, and false lets the view handle it
 * itself.
 */
package listeners;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import com.garrotra.livesoccer.footballtv.fragments.VideoPlayerFragment;

/**
 * Set by VideoPlayerFragment on the player's time bar (exo_progress) with kind 1: the streams are
 * live matches, so the bar only shows progress and every touch on it is consumed, never a seek.
 */
public final class ProgressTouchListener implements View.OnTouchListener {
    public final VideoPlayerFragment fragment;
    /**
     * Any kind other than 1 lets touches through to the bar's own handling.
     */
    public final int kind;

    public ProgressTouchListener(VideoPlayerFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    /**
     * The listener reports no click and never calls performClick, so the lint warning for that is
     * suppressed.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Kind 1 (the only one set) takes the touch so the bar's own scrubbing never starts.
        return kind == 1;
    }
}
