/*
 * Handles a tap on a schedule row: it records the tapped position on the fragment, then either
 * shows a full-screen ad or opens the schedule directly. A shared counter in AppUtils goes up on
 * every valid tap, and when the screen-ads limit is on, only even counts may show an ad.
 */
package app.schedule.adapters;

import android.view.View;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.garrotra.livesoccer.footballtv.fragments.AdFullScreenCallback;
import com.garrotra.livesoccer.footballtv.fragments.SchedulesFragment;
import com.garrotra.livesoccer.footballtv.other.AppUtils;

import androidx.recyclerview.widget.RecyclerView;

import app.runtime.MultiCallbackAdapter;

public final class ScheduleClickListener implements View.OnClickListener {
    public final SchedulesAdapter adapter;
    public final ScheduleViewHolder holder;

    public ScheduleClickListener(SchedulesAdapter adapter, ScheduleViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // Taps on a row no longer bound to a position are ignored.
        int position = this.holder.getBindingAdapterPosition();
        if (position != RecyclerView.NO_POSITION) {

            // The adapter's listener is cast to SchedulesFragment; SchedulesAdapter's constructor
            // only accepts that type.
            SchedulesFragment schedulesFragment = (SchedulesFragment)this.adapter.listener;


            // Incremented before the checks below, so the parity test sees the new value. Example:
            // 5 becomes 6, 6 % 2 is 0, so an ad may show; the next tap gives 7 and skips ads.
            AppUtils.initCounter++;

            schedulesFragment.selectedIndex=position;

            // scheduleList is pointed at displayList before any branch runs, so every path below
            // sees it together with the new selectedIndex.
            schedulesFragment.scheduleList = schedulesFragment.displayList;


            // With the screen ads limit on, an ad is shown only on every second click
            if (schedulesFragment.interstitialAd != null && AppUtils.isAdmobAdsShow() && (!AppUtils.isScreenAdsLimit() || AppUtils.initCounter % 2 == 0)) {
                schedulesFragment.interstitialAd.show(schedulesFragment.mainActivity);

                InterstitialAd callbackAd = schedulesFragment.interstitialAd;

                if (callbackAd != null) {
                    // The callback is attached to the same interstitial right after show; this
                    // branch itself neither reloads ads nor opens the item.
                    callbackAd.setFullScreenContentCallback(new AdFullScreenCallback(schedulesFragment ,1));
                }

            } else if (schedulesFragment.startAppAd != null && schedulesFragment.startAppAd.isNetworkAvailable() && schedulesFragment.startAppAd.isReady() && AppUtils.isStartAppAdsShow() && (!AppUtils.isScreenAdsLimit() || AppUtils.initCounter % 2 == 0)) {
                schedulesFragment.startAppAd.showAd(new MultiCallbackAdapter(schedulesFragment, 12));
                schedulesFragment.loadAds();
            } else {
                // With no ad shown, ads are reloaded and the selected schedule opens at once.
                schedulesFragment.loadAds();
                schedulesFragment.openScheduleItem();
            }

        }
    }
}
