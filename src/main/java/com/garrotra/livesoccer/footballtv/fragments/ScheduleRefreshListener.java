/*
 * Pull-to-refresh handler that reloads the schedules through the fragment's loadData, the same
 * call the retry button makes.
 */
package com.garrotra.livesoccer.footballtv.fragments;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class ScheduleRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final SchedulesFragment scheduleFragment;

    public ScheduleRefreshListener(SchedulesFragment schedulesFragment) {
        this.scheduleFragment = schedulesFragment;
    }

    @Override
    public final void onRefresh() {
        this.scheduleFragment.loadData();
    }
}
