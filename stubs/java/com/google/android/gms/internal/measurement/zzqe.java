// Stand-in for play-services-measurement's flag holder zzqe (not served): the numeric flags the
// app reads, at plain fixed values.
package com.google.android.gms.internal.measurement;

public final class zzqe {
    private zzqe() {
    }

    public static long zzx() {
        return 0L;
    }

    public static long zzz() {
        return 100L;
    }

    public static long zzaa() {
        return 100L;
    }

    public static long zzap() {
        return 0L;
    }
}
