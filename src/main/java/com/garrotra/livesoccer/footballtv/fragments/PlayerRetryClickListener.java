/*
 * Retry button handler for the video player. It hides the button and hands recovery to the
 * fragment's static checkInternetAndPlay.
 */
package com.garrotra.livesoccer.footballtv.fragments;

import android.view.View;

import com.garrotra.livesoccer.footballtv.R;

public final class PlayerRetryClickListener implements View.OnClickListener {
    public final VideoPlayerFragment fragment;

    public PlayerRetryClickListener(VideoPlayerFragment videoPlayerFragment) {
        this.fragment = videoPlayerFragment;
    }

    @Override
    public void onClick(View view) {
        VideoPlayerFragment videoPlayerFragment = this.fragment;
        // The retry button is hidden before checkInternetAndPlay tries playback
        // again.
        videoPlayerFragment.rootView.findViewById(R.id.retry).setVisibility(View.GONE);
        // This is the same entry point onPlayerError uses for HTTP failures.
        VideoPlayerFragment.checkInternetAndPlay(videoPlayerFragment);
    }
}
