/*
 * Receives the consent result for LeaguesFragment: isLoading is cleared whatever happened, and
 * initAds runs only when consentInformation reports that ads may be requested; the error argument
 * is not read.
 */
package com.garrotra.livesoccer.footballtv.fragments;

import consent.ConsentError;
import consent.ConsentResultListener;

public final class ConsentInfoCallback implements ConsentResultListener {
    public final LeaguesFragment fragment;

    public ConsentInfoCallback(LeaguesFragment leaguesFragment) {
        this.fragment = leaguesFragment;
    }

    @Override
    public void onConsentResult(ConsentError error) {
        LeaguesFragment leaguesFragment = this.fragment;
        leaguesFragment.isLoading = false;
        if (!leaguesFragment.consentInformation.canRequestAds()) {
            return;
        }
        leaguesFragment.initAds();
    }
}
