/*
 * Gson fills the one list from the reply's schedules key, so callers must check it for null before
 * they iterate it.
 */
package com.garrotra.livesoccer.footballtv.model.schedule;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** The REST schedules reply: the league's schedules (null when the key is missing). */
@Keep
public class ModelSchedules {

    @SerializedName("schedules")
    private List<ScheduleModel> schedules;

    public List<ScheduleModel> getSchedules() {
        return schedules;
    }
}
