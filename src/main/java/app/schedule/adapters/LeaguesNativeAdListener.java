/*
 * Load callback for one native ad row: it holds the adapter, the position the ad was requested
 * for, and the holder to fill. The position check runs against the list as it is when the ad
 * arrives, not when it was requested.
 */
package app.schedule.adapters;

import android.view.View;

import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.garrotra.livesoccer.footballtv.model.league.LeaguesModel;

/**
 * Fills a league native ad row when its ad arrives.
 */
public final class LeaguesNativeAdListener implements NativeAd.OnNativeAdLoadedListener {
    public final LeaguesAdapter adapter;
    public final int position;
    public final NativeAdViewHolder holder;

    public LeaguesNativeAdListener(LeaguesAdapter adapter, int position, NativeAdViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onNativeAdLoaded(NativeAd nativeAd) {
        // The ad arrives asynchronously and the list may have shrunk since the request: an ad for
        // a position no longer in the list is dropped.
        if (this.position < this.adapter.leagues.size()) {
            // The holder is the one captured at request time; the ad goes into its TemplateView.
            TemplateView nativeAdView = this.holder.nativeAdView;
            nativeAdView.setNativeAd(nativeAd);
            // Stops later binds of this position from requesting another ad.
            ((LeaguesModel) this.adapter.leagues.get(this.position)).setAdLoaded(true);
            // Shown only after the ad is set, so the template never appears empty;
            // NativeAdFailureListener hides these same views on failure.
            nativeAdView.setVisibility(View.VISIBLE);
            // No divider below the last row
            if (this.position != this.adapter.leagues.size() - 1) {
                this.holder.divider.setVisibility(View.VISIBLE);
            } else {
                this.holder.divider.setVisibility(View.GONE);
            }
        }
    }
}
