/*
 * Reads and writes public fields of LeaguesFragment and the static counter in AppUtils, so its
 * result depends on state that other screens also change. The chosen league is recorded before any
 * ad is attempted, because opening it happens later, either from an ad callback or directly at the
 * end, and must see the row that was tapped.
 */
package app.schedule.adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.garrotra.livesoccer.footballtv.fragments.AdFullScreenCallback;
import com.garrotra.livesoccer.footballtv.fragments.LeaguesFragment;
import com.garrotra.livesoccer.footballtv.other.AppUtils;

import app.runtime.MultiCallbackAdapter;

/**
 * Handles a tap on a league row. It selects the league, then shows an interstitial or a StartApp
 * ad when allowed and opens the league when the ad is gone; otherwise it opens the league at once.
 */
public final class LeagueClickListener implements View.OnClickListener {
    public final LeaguesAdapter adapter;
    public final LeagueViewHolder holder;

    public LeagueClickListener(LeaguesAdapter adapter, LeagueViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // A row no longer bound to a position ignores the tap.
        int position = this.holder.getBindingAdapterPosition();
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        // The cast holds only while the adapter's listener is a LeaguesFragment; any other
        // listener type throws ClassCastException here.
        LeaguesFragment leaguesFragment = (LeaguesFragment) this.adapter.listener;

        // Shared with the schedules and servers screens for the every-second-click rule.
        AppUtils.initCounter++;

        // onLeagueClicked reads clickedLeagues at selectedIndex: the displayed list (the adapter's
        // own, filtered in place by the search), which position indexes.
        leaguesFragment.selectedIndex = position;
        // Assigns the same list object rather than a copy, so a later in-place filter of
        // displayedLeagues also changes clickedLeagues.
        leaguesFragment.clickedLeagues = leaguesFragment.displayedLeagues;

        // When isScreenAdsLimit is true, only an even initCounter allows an ad: a count of 1 opens
        // the league at once, and a count of 2 may show one. When it is false, every tap
        // qualifies.
        boolean clickAllowsAd = !AppUtils.isScreenAdsLimit() || AppUtils.initCounter % 2 == 0;
        // The interstitial is checked first, so it wins when both ad networks could show.
        if (leaguesFragment.interstitialAd != null && AppUtils.isAdmobAdsShow() && clickAllowsAd) {
            InterstitialAd shownAd = leaguesFragment.interstitialAd;
            // The callback (kind 0) opens the league when the ad is dismissed or fails to show.
            shownAd.setFullScreenContentCallback(new AdFullScreenCallback(leaguesFragment, 0));
            // This branch does not call onLeagueClicked, so the league opens once, from the
            // callback.
            shownAd.show(leaguesFragment.activity);
        } else if (leaguesFragment.startAppAd != null && leaguesFragment.startAppAd.isNetworkAvailable()
                && leaguesFragment.startAppAd.isReady() && AppUtils.isStartAppAdsShow() && clickAllowsAd) {
            // Kind 11 opens the league when the ad is hidden or not displayed.
            leaguesFragment.startAppAd.showAd(new MultiCallbackAdapter(leaguesFragment, 11));
            // A new interstitial is requested for a later tap while the StartApp ad shows; its
            // callback opens the league.
            leaguesFragment.loadInterstitialAd();
        } else {
            // With no ad shown, the next interstitial is requested before the league opens at
            // once.
            leaguesFragment.loadInterstitialAd();
            leaguesFragment.onLeagueClicked();
        }
    }
}
