// Stand-in for the consent SDK's "form loaded: show it" listener (internal name zzbg).
package com.google.android.gms.internal.consent_sdk;

import android.app.Activity;

import consent.ConsentResultListener;

public class zzbg {
    final ConsentResultListener listener;

    public zzbg(Activity activity, ConsentResultListener listener) {
        this.listener = listener;
    }
}
