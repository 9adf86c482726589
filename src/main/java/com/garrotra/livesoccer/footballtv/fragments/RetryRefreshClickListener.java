/*
 * Retry button on LeaguesFragment: hides the retry view and calls loadLeagues, the same method the
 * swipe-to-refresh gesture uses.
 */
package com.garrotra.livesoccer.footballtv.fragments;

import android.view.View;

import com.garrotra.livesoccer.footballtv.R;

public final class RetryRefreshClickListener implements View.OnClickListener {
    public final LeaguesFragment fragment;

    public RetryRefreshClickListener(LeaguesFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void onClick(View v) {
        fragment.rootView.findViewById(R.id.retry).setVisibility(View.GONE);
        fragment.loadLeagues();
    }
}
