/*
 * Records the result of an interstitial ad load on the fragment that asked for it. A loaded ad
 * goes into that fragment's interstitialAd field, and a failure writes null, clearing any ad held
 * from an earlier load. fragmentType picks the class: 0 LeaguesFragment, 1 SchedulesFragment, 2
 * ServersFragment, any other value VideoPlayerFragment.
 */
package com.garrotra.livesoccer.footballtv.fragments;

import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public final class InterstitialAdLoadListener extends InterstitialAdLoadCallback {
    /**
     * Must match the fragment's actual class, or both callbacks throw ClassCastException when they
     * cast.
     */
    public final int fragmentType;
    public final Fragment fragment;

    public InterstitialAdLoadListener(Fragment fragment, int fragmentType) {
        this.fragmentType = fragmentType;
        this.fragment = fragment;
    }

    /**
     * Fragment code that checks interstitialAd for null therefore sees no ad after a failed load.
     */
    @Override public void onAdFailedToLoad(LoadAdError loadAdError) {
        switch (fragmentType) {
            case 0:
                ((LeaguesFragment) fragment).interstitialAd = null;
                break;
            case 1:
                ((SchedulesFragment) fragment).interstitialAd = null;
                break;
            case 2:
                ((ServersFragment) fragment).interstitialAd = null;
                break;
            default:
                ((VideoPlayerFragment) fragment).interstitialAd = null;
                break;
        }
    }

    @Override public void onAdLoaded(InterstitialAd interstitialAd) { // store the loaded ad on the matching fragment
        switch (fragmentType) {
            case 0:
                ((LeaguesFragment) fragment).interstitialAd = interstitialAd;
                break;
            case 1:
                ((SchedulesFragment) fragment).interstitialAd = interstitialAd;
                break;
            case 2:
                ((ServersFragment) fragment).interstitialAd = interstitialAd;
                break;
            default:
                ((VideoPlayerFragment) fragment).interstitialAd = interstitialAd;
                break;
        }
    }
}
