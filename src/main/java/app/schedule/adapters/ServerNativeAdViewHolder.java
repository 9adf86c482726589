package app.schedule.adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.ads.nativetemplates.TemplateView;
import com.garrotra.livesoccer.footballtv.R;

/**
 * Holder for the native ad rows of the servers list (row_native_ad_item, as the other lists use).
 */
public final class ServerNativeAdViewHolder extends RecyclerView.ViewHolder {
    public final TemplateView nativeAdView;
    public final View divider;

    public ServerNativeAdViewHolder(View itemView) {
        super(itemView);
        this.nativeAdView = itemView.findViewById(R.id.my_template);
        this.divider = itemView.findViewById(R.id.native_ad_divider);
    }
}
