/*
 * Reads AppSettingsModel from the snapshot and publishes it to both fragment.settings and the
 * static AppSettings.settings, so later steps and other code read the same instance. Three
 * optional wipes follow, each gated by a flag and by an id compared with a float kept in
 * AppUtils.prefs. Then the base URL is encrypted into prefs, ApiClient.instance is rebuilt and an
 * AppSettingsEvent is posted. The flow ends either by storing stream tokens and calling
 * checkMinimumVersion, or by calling fragment.checkIpAddress.
 */
package com.garrotra.livesoccer.footballtv.fragments;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.garrotra.livesoccer.footballtv.R;
import com.garrotra.livesoccer.footballtv.model.appsettings.AppSettingsModel;
import com.garrotra.livesoccer.footballtv.other.AppUtils;

import analytics.Analytics;
import network.ApiClient;
import settings.AppSettings;
import crypto.CryptoUtils;
import org.greenrobot.eventbus.EventBus;
import events.AppSettingsEvent;
import signing.SigningKeyHelper;

/**
 * Applies the app settings read from the database. It runs the one-time cache and preference
 * wipes, stores the API base URL, then continues the splash flow with an IP check or the saved
 * IP address.
 */
public final class AppSettingsValueListener implements ValueEventListener {
    /**
     * The splash fragment whose settings field, activity and flow methods the callbacks use.
     */
    public final SplashFragment fragment;

    public AppSettingsValueListener(SplashFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void onCancelled(DatabaseError error) {
        fragment.showErrorMessage(error.getMessage());
    }

    @Override public void onDataChange(DataSnapshot snapshot) {
        if (snapshot.getValue() != null) {
            AppSettingsModel settings = snapshot.getValue(AppSettingsModel.class);
            // Assigned before the null check, so a snapshot that converts to null still replaces
            // fragment.settings, and the rest of the method is then skipped.
            fragment.settings = settings;
            if (settings != null) {
                // keep the settings instance globally
                AppSettings.settings = settings;

                if (fragment.settings.getIsAppClearCache()) {
                    // A missing key reads as 1.0, so a settings id of 1.0 never triggers the wipe
                    // on a fresh install. Example: remote id 2.0 against stored 1.0 deletes the
                    // cache and stores 2.0; the next launch compares 2.0 with 2.0 and skips.
                    if (fragment.settings.getAppCacheId() != AppUtils.prefs.getFloat("appCacheId", 1.0f)) {
                        try {
                            // A failed deletion is only printed, and the new id is stored either
                            // way, so a partial delete is not repeated for the same id.
                            SplashFragment.deleteRecursive(fragment.activity.getCacheDir());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        AppUtils.prefsEditor.putFloat("appCacheId", fragment.settings.getAppCacheId());
                        AppUtils.prefsEditor.commit();
                    }
                }

                if (fragment.settings.getIsAppClearSharedPref()) {
                    if (fragment.settings.getAppSharedPrefId() != AppUtils.prefs.getFloat("appClearSharedPrefId", 1.0f)) {
                        // clear() removes every key through the editor, including the other ids
                        // and saved values, and only then is the new id written back.
                        AppUtils.prefsEditor.clear().commit();
                        AppUtils.prefsEditor.putFloat("appClearSharedPrefId", fragment.settings.getAppSharedPrefId());
                        AppUtils.prefsEditor.commit();
                    }
                }

                if (fragment.settings.getIsAppDetailsDatabaseClear()) {
                    // Same pattern keyed by appDetailsDbClearVersion: a new version drops the
                    // saved details JSON and the version they were saved under.
                    if (fragment.settings.getAppDetailsDatabaseClearVersion() != AppUtils.prefs.getFloat("appDetailsDbClearVersion", 1.0f)) {
                        if (AppUtils.prefs.contains("AppDetailsJson")) {
                            AppUtils.prefsEditor.remove("AppDetailsJson");
                            AppUtils.prefsEditor.commit();
                        }
                        if (AppUtils.prefs.contains("appDetailsDbSaveVersion")) {
                            AppUtils.prefsEditor.remove("appDetailsDbSaveVersion");
                            AppUtils.prefsEditor.commit();
                        }
                        // Stored even when neither key existed.
                        AppUtils.prefsEditor.putFloat("appDetailsDbClearVersion", fragment.settings.getAppDetailsDatabaseClearVersion());
                        AppUtils.prefsEditor.commit();
                    }
                }

                // With signing-key use off, the key is only looked up and whether it was found is
                // logged. Nothing is stored.
                if (!fragment.settings.getIsAppSigningKeyUsed()) {
                    String key = SigningKeyHelper.getSigningKey(fragment.activity);
                    if (key != null && !key.isEmpty()) {
                        Analytics.logEvent("APP_SIGNING_KEY_FOUND", fragment.activity.getString(R.string.app_signing_key_found));
                    } else {
                        Analytics.logEvent("APP_SIGNING_KEY_NOT_FOUND", fragment.activity.getString(R.string.app_signing_key_not_found));
                    }
                }

                // The stored serverApiBaseUrl is the encrypted text made with the IV from
                // AppUtils.getIvKey(), not the plain URL.
                String serverApiBaseUrl = fragment.settings.getServerApiBaseUrl();
                String ivKey = AppUtils.getIvKey();
                String encryptedServerApiBaseUrl = CryptoUtils.encrypt(serverApiBaseUrl, ivKey);
                AppUtils.prefsEditor.putString("serverApiBaseUrl", encryptedServerApiBaseUrl);
                AppUtils.prefsEditor.commit();

                // refresh api client as base url may get changed
                ApiClient.instance = new ApiClient();

                // notify subscribers that the settings were loaded
                EventBus.getDefault().post(new AppSettingsEvent());

                // A saved IP address skips the IP check, and the stream keys are stored straight from
                // the settings, also when they change after the splash has gone. Without one, only
                // an active fragment on a live activity runs the IP check.
                if (!AppUtils.getSavedIpAddress().isEmpty()) {
                    // Token sources in priority order: the app signing key when signing-key use is
                    // on, then the local auth keys when they are enabled, otherwise the two server
                    // auth keys from the settings.
                    if (fragment.settings.getIsAppSigningKeyUsed()) {
                        String key = SigningKeyHelper.getSigningKey(fragment.activity);
                        // With signing-key use on but no key found, no token is stored, and the
                        // flow still reaches checkMinimumVersion.
                        if (key != null && !key.isEmpty()) {
                            String streamKey = fragment.settings.getStreamKey();
                            String validationKey = SigningKeyHelper.getSigningKey(fragment.activity);
                            AppUtils.storeSignedToken(streamKey, validationKey);
                            Analytics.logEvent("APP_SIGNING_KEY_FOUND", fragment.activity.getString(R.string.app_signing_key_found));
                        } else {
                            Analytics.logEvent("APP_SIGNING_KEY_NOT_FOUND", fragment.activity.getString(R.string.app_signing_key_not_found));
                        }
                    } else if (fragment.settings.getIsServerLocalAuthKeyUsed()) {
                        String authKey1 = AppUtils.getLocalAuthKey1();
                        String authIv1 = AppUtils.getLocalAuthIv1();
                        String authKey2 = AppUtils.getLocalAuthKey2();
                        String authIv2 = AppUtils.getLocalAuthIv2();
                        // Each local key is encrypted with its own IV before it is passed on; the
                        // IVs themselves are not passed.
                        authKey1 = CryptoUtils.encrypt(authKey1, authIv1);
                        authKey2 = CryptoUtils.encrypt(authKey2, authIv2);
                        AppUtils.storeSignedTokenWithParams(fragment.settings.getStreamKey(), authKey1, authKey2);
                    } else {
                        AppUtils.storeSignedTokenWithParams(fragment.settings.getStreamKey(), fragment.settings.getServerAuthKey1(), fragment.settings.getServerAuthKey2());
                    }
                    // Reached from every token branch, including the one where no token was
                    // stored.
                    fragment.checkMinimumVersion();
                } else if (!fragment.activity.isFinishing() && fragment.isActive) {
                    fragment.checkIpAddress(fragment.settings.getCheckIpAddressApiUrl());
                }
            }
        } else {
            // An absent value at the settings path ends here with an error message, and
            // fragment.settings keeps its previous value.
            fragment.showErrorMessage(fragment.activity.getString(R.string.app_settings_not_available));
        }
    }
}
