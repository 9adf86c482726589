package com.garrotra.livesoccer.footballtv.fragments;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Enables pull-to-refresh on scroll idle unless the list is at the top with a non-empty search and
 * no scroll in progress. isRefreshEnabled mirrors the enabled state, so setEnabled is called only
 * on a change.
 */
public final class SwipeRefreshScrollListener extends RecyclerView.OnScrollListener {
    public final LinearLayoutManager layoutManager;
    public final ServersFragment fragment;

    public SwipeRefreshScrollListener(ServersFragment serversFragment, LinearLayoutManager linearLayoutManager) {
        this.fragment = serversFragment;
        this.layoutManager = linearLayoutManager;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        int findFirstCompletelyVisibleItemPosition = this.layoutManager.findFirstCompletelyVisibleItemPosition();
        ServersFragment serversFragment = this.fragment;
        // isScrolling is true during any scroll, so the first idle event
        // after a scroll always takes the enabling branch.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            if (findFirstCompletelyVisibleItemPosition != 0 || serversFragment.searchEditText.getText().toString().isEmpty() || serversFragment.isScrolling) {
                if (!serversFragment.isRefreshEnabled) {
                    serversFragment.swipeRefresh.setEnabled(true);
                    serversFragment.isRefreshEnabled = true;
                }
            } else if (serversFragment.isRefreshEnabled) {
                serversFragment.swipeRefresh.setEnabled(false);
                serversFragment.isRefreshEnabled = false;
            }
            serversFragment.isScrolling = false;
            return;
        }
        serversFragment.isScrolling = true;
    }
}
