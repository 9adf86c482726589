// Stand-in for AdMob's AdListener: told when a banner or native ad load fails.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdFailedToLoad(LoadAdError error) {
    }
}
