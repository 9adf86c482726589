/*
 * Firebase reads List<ScheduleModel> from this class's declared superclass when an instance is
 * passed to getValue. The stored ScheduleValueListener plays no part in that lookup.
 */
package com.garrotra.livesoccer.footballtv.fragments;

import com.google.firebase.database.GenericTypeIndicator;
import com.garrotra.livesoccer.footballtv.model.schedule.ScheduleModel;

import java.util.List;

/**
 * Anonymous subclass that keeps the List<ScheduleModel> type argument at runtime, so Firebase
 * Database can deserialize a list of schedules.
 */
class SchedulesListTypeToken extends GenericTypeIndicator<List<ScheduleModel>> {
    final ScheduleValueListener valueListener;

    public SchedulesListTypeToken(ScheduleValueListener scheduleValueListener) {
        this.valueListener = scheduleValueListener;
    }
}
