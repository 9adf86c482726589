/*
 * A per-row countdown for an upcoming match. Each second it writes "Upcoming : …" into the
 * ScheduleModel at position in displayList and notifies the adapter with an ItemInfo payload. On
 * finish it clears the text and marks the row not upcoming. Every write checks position against
 * the current list size, so a shortened list is skipped rather than indexed.
 */
package com.garrotra.livesoccer.footballtv.fragments;

import android.os.CountDownTimer;

import com.garrotra.livesoccer.footballtv.model.schedule.ScheduleModel;
import com.garrotra.livesoccer.footballtv.other.ItemInfo;

import app.schedule.adapters.SchedulesAdapter;

import java.util.concurrent.TimeUnit;

public final class UpcomingCountdownTimer extends CountDownTimer {
    public final SchedulesFragment scheduleFragment;
    public final int position;
    public final SchedulesAdapter adapter;
    public UpcomingCountdownTimer(SchedulesFragment scheduleFragment, long millisInFuture, int position, SchedulesAdapter adapter) {
        super(millisInFuture, 1000);
        this.scheduleFragment = scheduleFragment;
        this.position = position;
        this.adapter = adapter;
    }
    @Override
    public final void onFinish() {
        if (position < scheduleFragment.displayList.size()) {
            ((ScheduleModel) scheduleFragment.displayList.get(position)).setRemainingTime("");
            ((ScheduleModel) scheduleFragment.displayList.get(position)).setUpcoming(false);
            ItemInfo itemInfo = new ItemInfo(position, "", false);
            // The ItemInfo payload lets the adapter update the row in place rather than rebind it
            // fully.
            adapter.notifyItemChanged(position, itemInfo);
        }
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        StringBuilder sb = new StringBuilder();
        long day = TimeUnit.MILLISECONDS.toDays(millisUntilFinished);
        // Each unit is the remainder within its larger unit. For 90061000 ms: days 1, hours 25 %
        // 24 = 1, minutes 1501 % 60 = 1, seconds 90061 % 60 = 1, giving "1d 1h 1m 01s".
        long hour = TimeUnit.MILLISECONDS.toHours(millisUntilFinished) % 24;
        long minute = TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) % 60;
        long second = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) % 60;
        if (day > 0) {
            sb.append(day).append("d ");
        }
        // With no days, minutes force an hours part. For 45000 ms, hours and days are 0 so hours
        // are skipped, but the minute rule adds "0m ", giving "0m 45s".
        if (hour > 0 || (day == 0 && minute > 0)) {
            sb.append(hour).append("h ");
        }
        if (minute > 0 || (day == 0 && hour == 0 && second > 0)) {
            sb.append(minute).append("m ");
        }
        // Seconds always appear, padded to two digits. For exactly 3600000 ms, seconds are 0 and
        // hours nonzero, so the else branch adds "00s", giving "1h 00s".
        if (second > 0 || (day == 0 && hour == 0 && minute == 0)) {
            sb.append(String.format("%02d", second)).append("s");
        } else {
            sb.append("00s");
        }
        String time = "Upcoming : " + sb.toString().trim();
        if (position < scheduleFragment.displayList.size()) {
            ((ScheduleModel) scheduleFragment.displayList.get(position)).setRemainingTime(time);
            ((ScheduleModel) scheduleFragment.displayList.get(position)).setUpcoming(true);
            ItemInfo itemInfo = new ItemInfo(position, time, true);
            adapter.notifyItemChanged(position, itemInfo);
        }
    }
}
