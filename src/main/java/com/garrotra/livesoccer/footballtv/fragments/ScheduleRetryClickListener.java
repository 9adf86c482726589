/*
 * Retry button handler for the schedules screen; it shares loadData with the pull-to-refresh
 * listener.
 */
package com.garrotra.livesoccer.footballtv.fragments;

import android.view.View;

import com.garrotra.livesoccer.footballtv.R;

public final class ScheduleRetryClickListener implements View.OnClickListener {
    public final SchedulesFragment scheduleFragment;

    public ScheduleRetryClickListener(SchedulesFragment schedulesFragment) {
        this.scheduleFragment = schedulesFragment;
    }

    @Override
    public void onClick(View view) {
        // The retry button is hidden before loadData fetches the schedule again.
        scheduleFragment.rootView.findViewById(R.id.retry).setVisibility(View.GONE);
        scheduleFragment.loadData();
    }
}
