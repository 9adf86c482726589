/*
 * Firebase listener that feeds schedule data into the schedules fragment. Each outcome first stops
 * the refresh spinner.
 */
package com.garrotra.livesoccer.footballtv.fragments;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.garrotra.livesoccer.footballtv.R;

import java.util.List;

public final class ScheduleValueListener implements ValueEventListener {
    public final SchedulesFragment scheduleFragment;

    public ScheduleValueListener(SchedulesFragment schedulesFragment) {
        this.scheduleFragment = schedulesFragment;
    }

    @Override
    public final void onCancelled(DatabaseError databaseError) {
        scheduleFragment.refreshLayout.setRefreshing(false);
        // A cancelled read shows the database error's own message.
        scheduleFragment.showError(databaseError.getMessage());
    }

    @Override
    public final void onDataChange(DataSnapshot dataSnapshot) {
        scheduleFragment.refreshLayout.setRefreshing(false);
        if (dataSnapshot.getValue() != null) {
            // SchedulesListTypeToken tells Firebase to build a typed List of schedules.
            List list = dataSnapshot.getValue(new SchedulesListTypeToken(this));
            // A snapshot with no value and a snapshot that yields an empty list both show the same
            // schedules-not-available text.
            if (list.size() > 0) {
                scheduleFragment.showSchedules(list);
            } else {
                scheduleFragment.showError(scheduleFragment.mainActivity.getString(R.string.schedules_not_available));
            }
        } else {
            scheduleFragment.showError(scheduleFragment.mainActivity.getString(R.string.schedules_not_available));
        }
    }
}
