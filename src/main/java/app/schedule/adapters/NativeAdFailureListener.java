/*
 * On load failure, calls the base AdListener method first, then hides the template and its divider
 * on the holder captured when the request was built.
 */
package app.schedule.adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

/**
 * Hides a native ad row whose ad failed to load, so no empty template shows. The kind names the
 * list: 0 leagues, 1 schedules, 2 servers; each uses a NativeAdViewHolder row.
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
        // The holder is cast to NativeAdViewHolder, so any other holder type throws
        // ClassCastException when a load fails. The row stays hidden, and nothing here retries the
        // request.
        super.onAdFailedToLoad(loadAdError);
        ((NativeAdViewHolder) holder).nativeAdView.setVisibility(View.GONE);
        ((NativeAdViewHolder) holder).divider.setVisibility(View.GONE);
    }
}
