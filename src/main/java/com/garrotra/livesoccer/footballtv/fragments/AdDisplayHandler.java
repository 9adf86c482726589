package com.garrotra.livesoccer.footballtv.fragments;

import android.view.View;

import com.garrotra.livesoccer.footballtv.R;
import com.garrotra.livesoccer.footballtv.other.AppUtils;
import com.startapp.sdk.adsbase.Ad;
import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener;

import events.EventListener;
import settings.AppSettings;
import crypto.CryptoUtils;
import signing.SigningKeyHelper;

/**
 * Handles an EventListener result for ServersFragment and StartApp ad display events.
 */
public final class AdDisplayHandler implements EventListener, AdDisplayListener {
    public final ServersFragment fragment;

    public AdDisplayHandler(ServersFragment serversFragment) {
        this.fragment = serversFragment;
    }

    /**
     * On success value is stored and the interstitial is shown. On failure value is passed to
     * showNotification.
     */
    @Override
    public void onResult(String value, boolean failed) {
        ServersFragment serversFragment = this.fragment;
        if (!failed) {
            // The list is shown even for an empty value, but
            // that case returns before anything is stored and without the ad.
            serversFragment.listLayout.setVisibility(View.VISIBLE);
            serversFragment.rootView.findViewById(R.id.no_data_internet_layout).setVisibility(View.GONE);
            if (value == null || value.isEmpty()) {
                return;
            }
            // Line breaks are stripped before encryption, so a trailing newline in value does not
            // become part of the stored value. commit() writes synchronously.
            String storedIpAddress = CryptoUtils.encrypt(value.replace("\n", "").replace("\r", ""), AppUtils.getCacheKey());
            AppUtils.prefsEditor.putString("liveUserIpAddress", storedIpAddress);
            AppUtils.prefsEditor.commit();
            // Precedence is: signing key, then local auth keys, then the server auth keys from app
            // details. Nothing is stored unless AppUtils.checkInitialized passes.
            if (AppUtils.checkInitialized(serversFragment.mainActivity)) {
                if (AppSettings.settings.getIsAppSigningKeyUsed()) {
                    String signingKey = SigningKeyHelper.getSigningKey(serversFragment.mainActivity);
                    if (signingKey != null && !signingKey.isEmpty()) {
                        AppUtils.storeSignedToken(AppSettings.settings.getStreamKey(), SigningKeyHelper.getSigningKey(serversFragment.mainActivity));
                    }
                } else if (AppSettings.settings.getIsServerLocalAuthKeyUsed()) {
                    AppUtils.storeSignedTokenWithParams(AppSettings.settings.getStreamKey(), CryptoUtils.encrypt(AppUtils.getLocalAuthKey1(), AppUtils.getLocalAuthIv1()), CryptoUtils.encrypt(AppUtils.getLocalAuthKey2(), AppUtils.getLocalAuthIv2()));
                } else {
                    AppUtils.storeSignedTokenWithParams(AppSettings.settings.getStreamKey(), AppSettings.settings.getServerAuthKey1(), AppSettings.settings.getServerAuthKey2());
                }
            }
            serversFragment.showInterstitialAd();
            return;
        }
        serversFragment.showNotification(value);
    }

    @Override
    public void adClicked(Ad ad) {
    }

    @Override
    public void adDisplayed(Ad ad) {
    }

    /**
     * Hiding or failing to display the ad both continue to the server click, so the click proceeds
     * either way.
     */
    @Override
    public void adHidden(Ad ad) {
        this.fragment.handleServerClick();
    }

    @Override
    public void adNotDisplayed(Ad ad) {
        this.fragment.handleServerClick();
    }
}
