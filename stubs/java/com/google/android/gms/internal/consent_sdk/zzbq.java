// Stand-in for the consent SDK's consent form loader (internal name zzbq): there is no form to
// show, so the form's result listener is told "no error" on the main looper.
package com.google.android.gms.internal.consent_sdk;

import android.os.Handler;
import android.os.Looper;

public class zzbq {
    zzbq() {
    }

    public void zzb(zzbg onLoaded, zzbh onFailed) {
        new Handler(Looper.getMainLooper()).post(() -> onLoaded.listener.onConsentResult(null));
    }
}
