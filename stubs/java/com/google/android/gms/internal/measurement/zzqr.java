// Stand-in for play-services-measurement's flag holder zzqr (not served): the session-referrer
// feature flag, on (the app's own config flag decides).
package com.google.android.gms.internal.measurement;

public final class zzqr {
    private zzqr() {
    }

    public static boolean zzb() {
        return true;
    }
}
