/*
 * Sends the user from the video player to a sponsor's web page. The click builds a VIEW intent
 * from a sponsor entry's click URL and starts it through the fragment, so the fragment must be
 * attached when the click arrives.
 */
package com.garrotra.livesoccer.footballtv.fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.garrotra.livesoccer.footballtv.other.AppUtils;

public final class PlayerSponsorClickListener implements View.OnClickListener {
    public final VideoPlayerFragment fragment;

    public PlayerSponsorClickListener(VideoPlayerFragment videoPlayerFragment) {
        this.fragment = videoPlayerFragment;
    }

    @Override
    public final void onClick(View view) {
        VideoPlayerFragment videoPlayerFragment = this.fragment;
        try {
            // Opens the click target of the sixth sponsor ad in a browser
            String clickAdToGo = AppUtils.getSponsorAdsList().get(5)
                    .getClickAdToGo();
            // The system chooses which installed app handles this VIEW intent.
            videoPlayerFragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(clickAdToGo)));
        } catch (ActivityNotFoundException e) {
            // Only a missing handler app is caught here. The toast takes the fragment's activity
            // field as its context.
            Toast.makeText(videoPlayerFragment.activity, " You don't have any browser to open web page", Toast.LENGTH_LONG).show();
        }
    }
}
