/*
 * Opens the sponsor link from the fourth entry (index 3) of AppUtils.getSponsorAdsList in an
 * external viewer.
 */
package com.garrotra.livesoccer.footballtv.fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.garrotra.livesoccer.footballtv.other.AppUtils;

public final class SponsorClickListener implements View.OnClickListener {
    public final SchedulesFragment scheduleFragment;

    public SponsorClickListener(SchedulesFragment schedulesFragment) {
        this.scheduleFragment = schedulesFragment;
    }

    @Override
    public void onClick(View view) {
        try {
            // Only ActivityNotFoundException is caught. Any other exception from reading the list
            // or building the intent leaves this method.
            scheduleFragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppUtils.getSponsorAdsList().get(3).getClickAdToGo())));
        } catch (ActivityNotFoundException e) {
            // Reached when no installed app handles the VIEW intent.
            Toast.makeText(scheduleFragment.mainActivity, " You don't have any browser to open web page", Toast.LENGTH_LONG).show();
        }
    }
}
