package app.schedule.adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

/**
 * Hides a native ad row whose ad failed to load, so no empty template shows. Kind 0 is a
 * LeaguesAdapter row (LeaguesNativeAdViewHolder), 1 a SchedulesAdapter row (NativeAdViewHolder),
 * any other kind a ServersAdapter row (ServerNativeAdViewHolder).
 */
public final class NativeAdFailureListener extends AdListener {
    public final int kind;
    public final RecyclerView.Adapter adapter;
    public final int position;
    public final RecyclerView.ViewHolder holder;

    public NativeAdFailureListener(RecyclerView.Adapter adapter, int position, RecyclerView.ViewHolder holder, int kind) {
        this.kind = kind;
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        super.onAdFailedToLoad(loadAdError);
        switch (kind) {
            case 0:
                ((LeaguesNativeAdViewHolder) holder).nativeAdView.setVisibility(View.GONE);
                ((LeaguesNativeAdViewHolder) holder).divider.setVisibility(View.GONE);
                return;
            case 1:
                ((NativeAdViewHolder) holder).nativeAdView.setVisibility(View.GONE);
                ((NativeAdViewHolder) holder).divider.setVisibility(View.GONE);
                return;
            default:
                ((ServerNativeAdViewHolder) holder).nativeAdView.setVisibility(View.GONE);
                ((ServerNativeAdViewHolder) holder).divider.setVisibility(View.GONE);
        }
    }
}
