/*
 * Receives a loaded native ad for one schedule ad row and puts it into that row's template view.
 * It also marks the schedule item as loaded and shows the divider unless the row is last.
 */
package app.schedule.adapters;

import android.view.View;

import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.garrotra.livesoccer.footballtv.model.schedule.ScheduleModel;

public final class ScheduleNativeAdListener implements NativeAd.OnNativeAdLoadedListener {
    public final SchedulesAdapter adapter;
    public final int position;
    public final NativeAdViewHolder holder;

    public ScheduleNativeAdListener(SchedulesAdapter adapter, int position, NativeAdViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }


    @Override
    public void onNativeAdLoaded(NativeAd nativeAd) {
        // Skips the update if the list has shrunk below this position while the ad was loading.
        if (this.position < this.adapter.schedules.size()){
            TemplateView nativeAdView = this.holder.nativeAdView;
            nativeAdView.setNativeAd(nativeAd);
            ScheduleModel scheduleItem = (ScheduleModel)this.adapter.schedules.get(this.position);
            // Setting this flag is what makes SchedulesAdapter skip the AdLoader on later binds of
            // this position.
            scheduleItem.setAdLoaded(true);
            nativeAdView.setVisibility(View.VISIBLE);
            // No divider below the last row
            if (this.position != this.adapter.schedules.size() - 1) {
                  // Example: with 5 schedules, rows at positions 0 to 3 get a divider and position
                  // 4 does not.
                  this.holder.divider.setVisibility(View.VISIBLE);
            } else {
                this.holder.divider.setVisibility(View.GONE);
            }

        }
    }
}
