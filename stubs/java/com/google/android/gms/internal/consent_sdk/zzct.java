// Stand-in for the consent SDK's internal zzct, whose zza() the app calls before loading the
// form: nothing to do here.
package com.google.android.gms.internal.consent_sdk;

public class zzct {
    private zzct() {
    }

    public static void zza() {
    }
}
