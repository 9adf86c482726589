// Stand-in for play-services-measurement's flag holder zzss (not served): the session-state
// feature flag, on (the app's own config flag decides).
package com.google.android.gms.internal.measurement;

public final class zzss {
    private zzss() {
    }

    public static boolean zzb() {
        return true;
    }
}
