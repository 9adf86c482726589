/*
 * Supplies a fallback banner when a banner ad fails to load. The fragment and target layout are
 * fixed at construction. On failure, the owning fragment adds another banner into that same layout
 * if AppUtils.isStartAppAdsShow() returns true. Only onAdFailedToLoad is overridden, so other ad
 * events keep AdListener's default handling.
 */
package com.garrotra.livesoccer.footballtv.fragments;

import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.garrotra.livesoccer.footballtv.other.AppUtils;

/**
 * Handles banner load failures for three fragments. Type 0 is LeaguesFragment, 1 is
 * SchedulesFragment and any other value is ServersFragment.
 */
public final class BannerAdListener extends AdListener {
    public final int fragmentType;
    public final Fragment fragment;
    public final LinearLayout layout;

    public BannerAdListener(Fragment fragment, LinearLayout layout, int fragmentType) {
        this.fragmentType = fragmentType;
        this.fragment = fragment;
        this.layout = layout;
    }

    /**
     * Each branch calls the superclass first and casts before checking isStartAppAdsShow, so a
     * fragment of the wrong class throws even when no fallback would be added.
     */
    @Override public void onAdFailedToLoad(LoadAdError loadAdError) {
        switch (fragmentType) {
            case 0:
                super.onAdFailedToLoad(loadAdError);
                LeaguesFragment leaguesFragment = ((LeaguesFragment) fragment);
                if (AppUtils.isStartAppAdsShow()) {
                    leaguesFragment.addBannerView(layout);
                }
                break;
            case 1:
                super.onAdFailedToLoad(loadAdError);
                SchedulesFragment schedulesFragment = ((SchedulesFragment) fragment);
                if (AppUtils.isStartAppAdsShow()) {
                    // SchedulesFragment exposes addStartAppBanner where the other two use
                    // addBannerView.
                    schedulesFragment.addStartAppBanner(layout);
                }
                break;
            // Every type other than 0 or 1 is cast to ServersFragment. A fragment that does
            // not match throws ClassCastException.
            default:
                super.onAdFailedToLoad(loadAdError);
                ServersFragment serversFragment = ((ServersFragment) fragment);
                if (AppUtils.isStartAppAdsShow()) {
                    serversFragment.addBannerView(layout);
                }
                break;
        }
    }

}
