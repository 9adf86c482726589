/*
 * Serves LeaguesFragment in two flows: the result of the notification-permission request and the
 * consent-information update. A denied permission opens a dialog that cannot be cancelled, and its
 * allow row is handled by PermissionSettingsClickListener. A failed consent update still starts
 * ads. A successful update either reports consent straight away or hands a ConsentInfoCallback
 * onward, so the outcome arrives through onConsentResult.
 */
package com.garrotra.livesoccer.footballtv.fragments;

import android.Manifest;
import android.app.Dialog;
import android.graphics.Typeface;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultCallback;

import com.google.android.gms.internal.consent_sdk.zzbg;
import com.google.android.gms.internal.consent_sdk.zzbh;
import com.google.android.gms.internal.consent_sdk.zzbq;
import com.google.android.gms.internal.consent_sdk.zzc;
import com.google.android.gms.internal.consent_sdk.zzct;
import com.garrotra.livesoccer.footballtv.R;
import com.garrotra.livesoccer.footballtv.activities.MainActivity;

import consent.ConsentError;
import consent.ConsentInfoUpdateFailureListener;
import consent.ConsentInfoUpdateSuccessListener;

public final class NotificationPermissionCallback implements ActivityResultCallback<Boolean>, ConsentInfoUpdateSuccessListener, ConsentInfoUpdateFailureListener {
    public final LeaguesFragment fragment;

    public NotificationPermissionCallback(LeaguesFragment leaguesFragment) {
        this.fragment = leaguesFragment;
    }

    /**
     * granted is the grant result. When permission was granted there is nothing to do.
     */
    @Override
    public void onActivityResult(Boolean granted) {
        LeaguesFragment leaguesFragment = this.fragment;
        if (granted) {
            return;
        }
        // The rationale flag is captured when the denial happens and passed to
        // PermissionSettingsClickListener.
        boolean shouldShowRequestPermissionRationale = leaguesFragment.shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS);
        // The new dialog is stored in exitDialog and replaces any dialog that field held before.
        leaguesFragment.exitDialog = new Dialog(leaguesFragment.activity, R.style.MyDialog);
        // Back presses and taps outside the dialog do not close it.
        leaguesFragment.exitDialog.setCancelable(false);
        leaguesFragment.exitDialog.setContentView(R.layout.notificaiton_permission_dialog);
        leaguesFragment.exitDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        LinearLayout linearLayout = (LinearLayout) leaguesFragment.exitDialog.findViewById(R.id.layout_allow);
        TextView allowTextView = (TextView) leaguesFragment.exitDialog.findViewById(R.id.textView_allow);
        TextView titleTextView = (TextView) leaguesFragment.exitDialog.findViewById(R.id.textty);
        // The font is loaded from assets on every denial; createFromAsset throws a
        // RuntimeException if the file is missing.
        Typeface typeface = Typeface.createFromAsset(leaguesFragment.activity.getAssets(), "zeronero.ttf");
        titleTextView.setTypeface(typeface);
        allowTextView.setTypeface(typeface);
        linearLayout.setOnClickListener(new PermissionSettingsClickListener(leaguesFragment, shouldShowRequestPermissionRationale));
        Dialog dialog = leaguesFragment.exitDialog;
        // The dialog is shown only if it is not already showing and the activity is not finishing.
        if (dialog != null && !dialog.isShowing() && !leaguesFragment.activity.isFinishing()) {
            leaguesFragment.exitDialog.show();
        }
    }

    @Override
    public void onConsentInfoUpdateFailure(ConsentError error) {
        LeaguesFragment leaguesFragment = this.fragment;
        // A failed update does not block ads: isLoading is set true and initAds runs without any
        // canRequestAds check, whereas ConsentInfoCallback sets isLoading to false.
        leaguesFragment.isLoading = true;
        leaguesFragment.initAds();
    }

    @Override
    public void onConsentInfoUpdateSuccess() {
        LeaguesFragment leaguesFragment = this.fragment;
        MainActivity mainActivity = leaguesFragment.activity;
        ConsentInfoCallback consentInfoCallback = new ConsentInfoCallback(leaguesFragment);
        // When ads can already be requested, the callback runs at once with a null error, so it
        // clears isLoading and checks consentInformation itself.
        if (zzc.zza(mainActivity).zzb().canRequestAds()) {
            consentInfoCallback.onConsentResult(null);
            return;
        }
        // Otherwise the same ConsentInfoCallback is wrapped in zzbg and zzbh and passed to
        // consentFormLoader.zzb.
        zzbq consentFormLoader = zzc.zza(mainActivity).zzc();
        zzct.zza();
        consentFormLoader.zzb(new zzbg(mainActivity, consentInfoCallback), new zzbh(consentInfoCallback));
    }
}
