/*
 * Gates the schedules pull-to-refresh on the list's scroll position, search text and prior scroll
 * activity.
 */
package com.garrotra.livesoccer.footballtv.fragments;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Enables or disables the fragment's pull-to-refresh once scrolling stops. isScrolling records
 * whether the list was moving at the previous state change.
 */
public final class ScheduleScrollListener extends RecyclerView.OnScrollListener {
    public final SchedulesFragment scheduleFragment;
    public final LinearLayoutManager layoutManager;


    public ScheduleScrollListener(SchedulesFragment scheduleFragment, LinearLayoutManager linearLayoutManager) {
        super();
        this.scheduleFragment = scheduleFragment;
        this.layoutManager = linearLayoutManager;
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);


        // Read on every state change but used only when idle. It is RecyclerView.NO_POSITION (-1)
        // when no item is fully visible, which counts as not at the top and so enables refresh.
        int firstVisibleItem = layoutManager.findFirstCompletelyVisibleItemPosition();

        if (newState == RecyclerView.SCROLL_STATE_IDLE) {

            // Refresh is disabled only at idle with the first item fully visible, non-empty search
            // text, and no scrolling since the last idle. For example, a drag to the top with
            // search "abc" sets isScrolling on DRAGGING, so the following IDLE still enables
            // refresh.
            if (firstVisibleItem != 0 ||
                    scheduleFragment.searchEditText.getText().toString().isEmpty() ||
                    scheduleFragment.isScrolling) {

                // isRefreshEnabled mirrors the enabled state, so setEnabled runs only on a change.
                if (!scheduleFragment.isRefreshEnabled) {
                    scheduleFragment.refreshLayout.setEnabled(true);
                    scheduleFragment.isRefreshEnabled = true;
                }
            } else {
                if (scheduleFragment.isRefreshEnabled) {
                    scheduleFragment.refreshLayout.setEnabled(false);
                    scheduleFragment.isRefreshEnabled = false;
                }
            }

            // Cleared at idle, so only a second idle callback in a row can disable refresh.
            scheduleFragment.isScrolling = false;
        } else {
            scheduleFragment.isScrolling = true;
        }
    }
}
