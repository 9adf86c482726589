/*
 * Fills a server ad row with a loaded native ad and marks that server item as loaded. It then
 * makes the template visible and shows the divider unless the row is last.
 */
package app.schedule.adapters;

import android.view.View;

import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.garrotra.livesoccer.footballtv.model.servers.ServersModel;

public final class ServerNativeAdListener implements NativeAd.OnNativeAdLoadedListener {
    public final ServersAdapter adapter;
    public final int position;
    public final NativeAdViewHolder holder;

    public ServerNativeAdListener(ServersAdapter adapter, int position, NativeAdViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onNativeAdLoaded(NativeAd nativeAd) {
        // Skips the update if the server list has shrunk below this position during loading.
        if (position < adapter.servers.size()){
            TemplateView nativeAdView = holder.nativeAdView;
            nativeAdView.setNativeAd(nativeAd);
            ((ServersModel) adapter.servers.get(position)).setAdLoaded(true);
            nativeAdView.setVisibility(View.VISIBLE);
            // No divider below the last row
            if (position != adapter.servers.size() - 1) {
                // Example: with 3 servers, ad rows at positions 0 or 1 get a divider and one at
                // position 2 does not.
                holder.divider.setVisibility(View.VISIBLE);
            } else {
                holder.divider.setVisibility(View.GONE);
            }

        }


    }
}
