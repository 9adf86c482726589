/*
 * Pull-to-refresh handler that calls ServersFragment.loadServers(false) on every swipe.
 */
package com.garrotra.livesoccer.footballtv.fragments;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final ServersFragment fragment;

    public RefreshListener(ServersFragment serversFragment) {
        this.fragment = serversFragment;
    }

    @Override
    public void onRefresh() {
        this.fragment.loadServers(false);
    }
}
