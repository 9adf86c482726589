/*
 * On a tap, opens the click-through link of the fifth sponsor ad in any app that handles
 * ACTION_VIEW; when no such app exists, a long toast tells the user instead.
 */
package com.garrotra.livesoccer.footballtv.fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.garrotra.livesoccer.footballtv.other.AppUtils;

public final class OpenSponsorLinkListener implements View.OnClickListener {
    public final ServersFragment fragment;

    public OpenSponsorLinkListener(ServersFragment serversFragment) {
        this.fragment = serversFragment;
    }

    @Override
    public void onClick(View view) {
        ServersFragment serversFragment = this.fragment;
        try {
            // Index 4 is fixed, so the sponsor list must hold at least five entries. A shorter
            // list throws IndexOutOfBoundsException, which this catch does not handle.
            String clickAdToGo = AppUtils.getSponsorAdsList().get(4).getClickAdToGo();
            serversFragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(clickAdToGo)));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(serversFragment.mainActivity, " You don't have any browser to open web page", Toast.LENGTH_LONG).show();
        }
    }
}
