/*
 * Counts down toward the next interval ad and writes the elapsed whole seconds into the fragment's
 * watchTime once a second. On finish, if isAdsInterval is set in AppUtils.prefs and adsShownCount
 * is at most adsIntervalCount (default 2), an active fragment shows an AdMob interstitial when one
 * is loaded and AdMob ads are selected, otherwise a ready StartApp ad. The saved and in-memory
 * watch time are then zeroed. The countdown restarts through startAdCountdown while adsShownCount
 * stays below the limit; otherwise the fragment's adCountDownTimer is cancelled.
 */
package com.garrotra.livesoccer.footballtv.fragments;

import android.os.CountDownTimer;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.garrotra.livesoccer.footballtv.other.AppUtils;
import com.startapp.sdk.adsbase.StartAppAd;

import app.runtime.MultiCallbackAdapter;

public final class AdIntervalTimer extends CountDownTimer {
    public final VideoPlayerFragment fragment;
    public final long totalSeconds;

    public AdIntervalTimer(VideoPlayerFragment videoPlayerFragment, long millisInFuture, long totalSeconds) {
        // The one-second interval makes onTick run about once a second, so watchTime moves in
        // whole-second steps.
        super(millisInFuture, 1000);
        this.fragment = videoPlayerFragment;
        this.totalSeconds = totalSeconds;
    }

    @Override
    public final void onFinish() {
        VideoPlayerFragment videoPlayerFragment = this.fragment;
        videoPlayerFragment.isAdTimerStarted = false;
        if (AppUtils.prefs.getBoolean("isAdsInterval", false)) {
            // This check uses <= but the restart check below uses <. With the default limit 2 and
            // adsShownCount 2, this block still runs, and then the countdown is cancelled instead
            // of restarted.
            if (videoPlayerFragment.adsShownCount <= AppUtils.prefs.getInt("adsIntervalCount", 2)) {
                if (videoPlayerFragment.isActive) {
                    if (videoPlayerFragment.interstitialAd != null && AppUtils.isAdmobAdsShow()) {
                        InterstitialAd interstitialAd = videoPlayerFragment.interstitialAd;
                        if (interstitialAd != null) {
                            interstitialAd.show(videoPlayerFragment.activity);
                        }
                        InterstitialAd interstitialAd2 = videoPlayerFragment.interstitialAd;
                        if (interstitialAd2 != null) {
                            interstitialAd2.setFullScreenContentCallback(new AdFullScreenCallback(videoPlayerFragment, 3));
                        }
                    } else {
                        StartAppAd startAppAd = videoPlayerFragment.startAppAd;
                        // loadAds runs in both StartApp branches: alone when no ad is ready or
                        // there is no network, and after showAd when an ad was shown.
                        if (startAppAd == null || !startAppAd.isNetworkAvailable() || !videoPlayerFragment.startAppAd.isReady()) {
                            videoPlayerFragment.loadAds();
                        } else {
                            videoPlayerFragment.startAppAd.showAd(new MultiCallbackAdapter(videoPlayerFragment, 14));
                            videoPlayerFragment.loadAds();
                        }
                    }
                }
                // The watch time is reset even when the fragment is inactive and no ad was shown.
                AppUtils.prefsEditor.putLong("watchTime", 0L);
                AppUtils.prefsEditor.commit();
                videoPlayerFragment.watchTime = 0L;
            }
        }
        if (videoPlayerFragment.adsShownCount < AppUtils.prefs.getInt("adsIntervalCount", 2)) {
            videoPlayerFragment.startAdCountdown();
            return;
        }
        CountDownTimer countDownTimer = videoPlayerFragment.adCountDownTimer;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        // Remaining time is truncated to whole seconds: totalSeconds 60 with 45500 ms left gives 60
        // - 45 = 15.
        this.fragment.watchTime = this.totalSeconds - (millisUntilFinished / 1000);
    }
}
