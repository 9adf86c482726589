// Stand-in for play-services-measurement's flag holder zzql (not served): its one flag, off.
package com.google.android.gms.internal.measurement;

public final class zzql {
    private zzql() {
    }

    public static boolean zzc() {
        return false;
    }
}
