package com.garrotra.livesoccer.footballtv.fragments;

import android.view.View;

/**
 * Requests landscape (0) when not fullscreen and portrait (1) when fullscreen; only the
 * orientation changes here, not isFullscreen.
 */
public final class OrientationToggleListener implements View.OnClickListener {
    public final VideoPlayerFragment player;

    public OrientationToggleListener(VideoPlayerFragment videoPlayerFragment) {
        this.player = videoPlayerFragment;
    }

    @Override
    public void onClick(View view) {
        VideoPlayerFragment videoPlayerFragment = this.player;
        if (!videoPlayerFragment.isFullscreen) {
            videoPlayerFragment.activity.setRequestedOrientation(0);
        } else {
            videoPlayerFragment.activity.setRequestedOrientation(1);
        }
    }
}
