// Stand-in for the consent SDK's ConsentInformation (internal name zzl): consent is not required
// here; an update request succeeds on the main looper and ads may always be requested.
package com.google.android.gms.internal.consent_sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import consent.ConsentInfoUpdateFailureListener;
import consent.ConsentInfoUpdateSuccessListener;
import consent.ConsentParams;

public class zzl {
    zzl() {
    }

    public void requestConsentInfoUpdate(Activity activity, ConsentParams params,
            ConsentInfoUpdateSuccessListener onSuccess, ConsentInfoUpdateFailureListener onFailure) {
        new Handler(Looper.getMainLooper()).post(onSuccess::onConsentInfoUpdateSuccess);
    }

    public boolean canRequestAds() {
        return true;
    }
}
