/*
 * Holds the template view and divider of a native ad row, used by the adapters here; the ad
 * listeners fill the template and toggle the divider by position.
 */
package app.schedule.adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.ads.nativetemplates.TemplateView;
import com.garrotra.livesoccer.footballtv.R;

public final class NativeAdViewHolder extends RecyclerView.ViewHolder {
    public final TemplateView nativeAdView;
    public final View divider;

    public NativeAdViewHolder(View itemView) {
        super(itemView);
        this.nativeAdView = itemView.findViewById(R.id.my_template);
        this.divider = itemView.findViewById(R.id.native_ad_divider);
    }
}
