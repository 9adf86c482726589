/*
 * Retry button on ServersFragment: hides the retry view and calls loadServers again, passing the
 * fragment's current isIpCheck value unchanged.
 */
package com.garrotra.livesoccer.footballtv.fragments;

import android.view.View;

import com.garrotra.livesoccer.footballtv.R;

public final class RetryLoadClickListener implements View.OnClickListener {
    public final ServersFragment fragment;

    public RetryLoadClickListener(ServersFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void onClick(View v) {
        fragment.rootView.findViewById(R.id.retry).setVisibility(View.GONE);
        fragment.loadServers(fragment.isIpCheck);
    }
}
