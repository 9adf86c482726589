/*
 * Opens the click-through URL of the sponsor ad at index 2 of AppUtils.getSponsorAdsList() with
 * ACTION_VIEW. A toast is shown when no app can handle it.
 */
package com.garrotra.livesoccer.footballtv.fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.garrotra.livesoccer.footballtv.model.appdetail.SponsorAds;
import com.garrotra.livesoccer.footballtv.other.AppUtils;

public final class SponsorAdClickListener implements View.OnClickListener {
    public final LeaguesFragment fragment;

    public SponsorAdClickListener(LeaguesFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void onClick(View v) {
        try {
            // The entry is cast to SponsorAds, so index 2 must hold a SponsorAds.
            String url = ((SponsorAds) AppUtils.getSponsorAdsList().get(2)).getClickAdToGo();
            fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(fragment.activity, " You don't have any browser to open web page", Toast.LENGTH_LONG).show();
        }
    }
}
