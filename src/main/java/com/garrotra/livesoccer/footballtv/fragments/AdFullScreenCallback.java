/*
 * One Google Mobile Ads full-screen callback serves four fragments, chosen by callbackType: 0 for
 * LeaguesFragment, 1 for SchedulesFragment, 2 for ServersFragment and any other value for
 * VideoPlayerFragment. The fragment passed in must be of the matching class, or the cast throws
 * ClassCastException. When an ad shows, the fragment's interstitialAd is cleared so that spent ad
 * is not shown again. On dismissal the next ad is loaded and the action the ad interrupted
 * continues. If the ad fails to show, the first three fragments go on with their action without
 * loading a new ad.
 */
package com.garrotra.livesoccer.footballtv.fragments;

import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public final class AdFullScreenCallback extends FullScreenContentCallback {
    /**
     * This selects the fragment class and the branch in each callback; for example, 3 and -1 both
     * take the VideoPlayerFragment path.
     */
    public final int callbackType;
    public final Fragment fragment;

    public AdFullScreenCallback(Fragment fragment, int callbackType) {
        this.callbackType = callbackType;
        this.fragment = fragment;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        // A new ad is requested before navigation continues, so the next interstitial starts
        // loading while the user moves on.
        switch (callbackType) {
            case 0:
                super.onAdDismissedFullScreenContent();
                LeaguesFragment leaguesFragment = (LeaguesFragment) fragment;
                leaguesFragment.loadInterstitialAd();
                leaguesFragment.onLeagueClicked();
                return;
            case 1:
                super.onAdDismissedFullScreenContent();
                SchedulesFragment schedulesFragment = (SchedulesFragment) fragment;
                schedulesFragment.loadAds();
                schedulesFragment.openScheduleItem();
                return;
            case 2:
                super.onAdDismissedFullScreenContent();
                ServersFragment serversFragment = (ServersFragment) fragment;
                serversFragment.loadAds();
                serversFragment.handleServerClick();
                return;
            default:
                super.onAdDismissedFullScreenContent();
                VideoPlayerFragment videoPlayerFragment = (VideoPlayerFragment) fragment;
                // The count is raised before the fragment is passed to recordAdShown, so that call
                // already sees the new value.
                videoPlayerFragment.adsShownCount++;
                VideoPlayerFragment.recordAdShown(videoPlayerFragment);
                videoPlayerFragment.loadAds();
                return;
        }
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        // No new ad is loaded on this path. For the video fragment nothing happens beyond the
        // superclass call.
        switch (callbackType) {
            case 0:
                super.onAdFailedToShowFullScreenContent(adError);
                ((LeaguesFragment) fragment).onLeagueClicked();
                return;
            case 1:
                super.onAdFailedToShowFullScreenContent(adError);
                ((SchedulesFragment) fragment).openScheduleItem();
                return;
            case 2:
                super.onAdFailedToShowFullScreenContent(adError);
                ((ServersFragment) fragment).handleServerClick();
                return;
            default:
                super.onAdFailedToShowFullScreenContent(adError);
                return;
        }
    }

    @Override
    public void onAdShowedFullScreenContent() {
        // interstitialAd is set to null as soon as the ad is on screen, before it is dismissed.
        switch (callbackType) {
            case 0:
                super.onAdShowedFullScreenContent();
                ((LeaguesFragment) fragment).interstitialAd = null;
                return;
            case 1:
                super.onAdShowedFullScreenContent();
                ((SchedulesFragment) fragment).interstitialAd = null;
                return;
            case 2:
                super.onAdShowedFullScreenContent();
                ((ServersFragment) fragment).interstitialAd = null;
                return;
            default:
                super.onAdShowedFullScreenContent();
                ((VideoPlayerFragment) fragment).interstitialAd = null;
                return;
        }
    }
}
