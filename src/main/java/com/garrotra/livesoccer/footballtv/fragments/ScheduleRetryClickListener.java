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
        SchedulesFragment scheduleFragment = this.scheduleFragment;
        // 8 is View.GONE; the retry button is hidden before loadData fetches the schedule again.
        scheduleFragment.rootView.findViewById(R.id.retry).setVisibility(8);
        scheduleFragment.loadData();
    }
}
