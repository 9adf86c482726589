// Stand-in for AdMob's NativeAd: never loaded here; only its loaded-listener type is used.
package com.google.android.gms.ads.nativead;

public abstract class NativeAd {
    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
