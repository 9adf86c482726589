/*
 * When an AdMob banner fails to load, this falls back to a StartApp banner in the fragment's
 * bannerLayout, but only if StartApp ads are enabled.
 */
package com.garrotra.livesoccer.footballtv.fragments;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.garrotra.livesoccer.footballtv.other.AppUtils;

public final class PlayerAdListener extends AdListener {
    public final VideoPlayerFragment fragment;

    public PlayerAdListener(VideoPlayerFragment videoPlayerFragment) {
        this.fragment = videoPlayerFragment;
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError loadAdError) {
        super.onAdFailedToLoad(loadAdError);
        VideoPlayerFragment videoPlayerFragment = this.fragment;
        // If StartApp ads are disabled, the failure leaves the banner area untouched.
        if (AppUtils.isStartAppAdsShow()) {
            videoPlayerFragment.addStartAppBanner(videoPlayerFragment.bannerLayout);
        }
    }
}
