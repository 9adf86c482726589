/*
 * Retry handler for ServersFragment; because the button is hidden first, a second tap cannot start
 * another token fetch until the fragment shows the button again.
 */
package com.garrotra.livesoccer.footballtv.fragments;

import android.view.View;

import com.garrotra.livesoccer.footballtv.R;

public final class RetryClickListener implements View.OnClickListener {
    public final ServersFragment fragment;

    public RetryClickListener(ServersFragment serversFragment) {
        this.fragment = serversFragment;
    }

    /**
     * Hides the retry button and requests the server token again.
     */
    @Override
    public void onClick(View view) {
        ServersFragment serversFragment = this.fragment;
        serversFragment.rootView.findViewById(R.id.retry).setVisibility(View.GONE);
        serversFragment.fetchServerToken();
    }
}
