/*
 * Pull-to-refresh on LeaguesFragment reloads the leagues; LeaguesValueListener stops the spinner
 * when the read completes or is cancelled.
 */
package com.garrotra.livesoccer.footballtv.fragments;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class SwipeRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final LeaguesFragment fragment;

    public SwipeRefreshListener(LeaguesFragment fragment) {
        this.fragment = fragment;
    }

    @Override public final void onRefresh() {
        fragment.loadLeagues();
    }
}
