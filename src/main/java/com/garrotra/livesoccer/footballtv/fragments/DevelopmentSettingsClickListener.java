/*
 * Opens the system developer-options screen from SplashFragment on click. Devices without an
 * activity for that settings action throw ActivityNotFoundException, which is caught and ignored,
 * so the click does nothing there.
 */
package com.garrotra.livesoccer.footballtv.fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

public final class DevelopmentSettingsClickListener implements View.OnClickListener {
    public final SplashFragment fragment;

    public DevelopmentSettingsClickListener(SplashFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void onClick(View v) {
        try {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS);
            fragment.startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
        }
    }
}
