// Stand-in for the consent SDK's internal entry point zzc (UserMessagingPlatform's store), as the
// app calls it: zza(context) gives the store, zzb() the consent information, zzc() the form loader.
package com.google.android.gms.internal.consent_sdk;

import android.content.Context;

public class zzc {
    private static final zzc INSTANCE = new zzc();
    private final zzl consentInformation = new zzl();
    private final zzbq formLoader = new zzbq();

    private zzc() {
    }

    public static zzc zza(Context context) {
        return INSTANCE;
    }

    public zzl zzb() {
        return consentInformation;
    }

    public zzbq zzc() {
        return formLoader;
    }
}
