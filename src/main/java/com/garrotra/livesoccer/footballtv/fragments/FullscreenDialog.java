/*
 * A black, untitled fullscreen dialog bound to the video player fragment. Pressing back requests
 * portrait when the fragment is fullscreen and then dismisses the dialog as usual.
 */
package com.garrotra.livesoccer.footballtv.fragments;

import android.app.Dialog;
import android.content.pm.ActivityInfo;

import com.garrotra.livesoccer.footballtv.activities.MainActivity;

public final class FullscreenDialog extends Dialog {
    public final VideoPlayerFragment fragment;

    public FullscreenDialog(VideoPlayerFragment videoPlayerFragment, MainActivity mainActivity) {
        // The platform fullscreen theme hides the title bar and status bar, so the dialog covers
        // the whole screen.
        super(mainActivity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        this.fragment = videoPlayerFragment;
    }

    @Override
    public final void onBackPressed() {
        VideoPlayerFragment videoPlayerFragment = this.fragment;
        if (videoPlayerFragment.isFullscreen) {
            // Portrait is requested before super.onBackPressed() dismisses the dialog,
            // and only while the fragment reports fullscreen.
            videoPlayerFragment.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        super.onBackPressed();
    }
}
