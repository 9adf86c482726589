// Stand-in for AdMob's MobileAds (play-services-ads is not served): there is no ad network, so
// initializing does nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    private MobileAds() {
    }

    public static void initialize(Context context) {
    }
}
