/*
 * Retry button on SplashFragment: hides the retry view and calls loadSettings again, so the
 * settings are fetched anew.
 */
package com.garrotra.livesoccer.footballtv.fragments;

import android.view.View;

import com.garrotra.livesoccer.footballtv.R;

public final class RetryButtonClickListener implements View.OnClickListener {
    public final SplashFragment fragment;

    public RetryButtonClickListener(SplashFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.rootView.findViewById(R.id.retry).setVisibility(View.GONE);
        fragment.loadSettings();
    }

}
