// Stand-in for AdMob's LoadAdError: every load here fails with the "no fill" error (code 3).
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    private LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }

    /** The error every load of these stand-ins reports. */
    public static LoadAdError noFill() {
        return new LoadAdError(3, "No fill.", "com.google.android.gms.ads");
    }
}
