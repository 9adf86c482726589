package com.garrotra.livesoccer.footballtv.fragments;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.garrotra.livesoccer.footballtv.other.AppUtils;

public final class PlayerAdListener extends AdListener {
    public final VideoPlayerFragment player;

    public PlayerAdListener(VideoPlayerFragment videoPlayerFragment) {
        this.player = videoPlayerFragment;
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError loadAdError) {
        super.onAdFailedToLoad(loadAdError);
        VideoPlayerFragment videoPlayerFragment = this.player;
        if (AppUtils.isStartAppAdsShow()) {
            videoPlayerFragment.addStartAppBanner(videoPlayerFragment.bannerLayout);
        }
    }
}
