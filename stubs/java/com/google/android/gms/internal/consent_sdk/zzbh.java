// Stand-in for the consent SDK's "form failed to load" listener (internal name zzbh).
package com.google.android.gms.internal.consent_sdk;

import consent.ConsentResultListener;

public class zzbh {
    final ConsentResultListener listener;

    public zzbh(ConsentResultListener listener) {
        this.listener = listener;
    }
}
