package com.garrotra.livesoccer.footballtv.fragments;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Turns pull-to-refresh on or off when scrolling stops. isScrolling records whether a scroll
 * state came before.
 */
public final class LeaguesScrollListener extends RecyclerView.OnScrollListener {
    public final LeaguesFragment fragment;
    public final LinearLayoutManager layoutManager;

    public LeaguesScrollListener(LeaguesFragment fragment, LinearLayoutManager layoutManager) {
        this.fragment = fragment;
        this.layoutManager = layoutManager;
    }

    @Override public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        int firstFullyVisiblePosition = layoutManager.findFirstCompletelyVisibleItemPosition();
        // Any non-idle state sets isScrolling to true, and every idle event resets it to false.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // Refresh is disabled only when the top item is fully visible, the search box has text
            // and isScrolling is false. isRefreshEnabled records the last applied state, so each
            // switch happens once.
            if (firstFullyVisiblePosition == 0 && !fragment.searchEditText.getText().toString().isEmpty()
                    && !fragment.isScrolling) {
                if (fragment.isRefreshEnabled) {
                    fragment.swipeRefreshLayout.setEnabled(false);
                    fragment.isRefreshEnabled = false;
                }
            } else {
                if (!fragment.isRefreshEnabled) {
                    fragment.swipeRefreshLayout.setEnabled(true);
                    fragment.isRefreshEnabled = true;
                }
            }
            fragment.isScrolling = false;
        } else {
            fragment.isScrolling = true;
        }
    }
}
