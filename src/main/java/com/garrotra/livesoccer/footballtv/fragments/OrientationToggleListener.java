/*
 * Click handler that flips the host activity's requested orientation based on the fragment's
 * isFullscreen flag.
 */
package com.garrotra.livesoccer.footballtv.fragments;

import android.content.pm.ActivityInfo;
import android.view.View;

/**
 * Requests landscape when not fullscreen and portrait when fullscreen; only the
 * orientation changes here, not isFullscreen.
 */
public final class OrientationToggleListener implements View.OnClickListener {
    public final VideoPlayerFragment fragment;

    public OrientationToggleListener(VideoPlayerFragment videoPlayerFragment) {
        this.fragment = videoPlayerFragment;
    }

    @Override
    public void onClick(View view) {
        VideoPlayerFragment videoPlayerFragment = this.fragment;
        // The flag is read and never written here, so two clicks before anything else changes
        // isFullscreen both request the same orientation.
        if (!videoPlayerFragment.isFullscreen) {
            videoPlayerFragment.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            videoPlayerFragment.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }
}
