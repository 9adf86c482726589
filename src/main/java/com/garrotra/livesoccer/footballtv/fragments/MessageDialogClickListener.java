/*
 * Handles the two buttons of the splash message dialog. Type 0 only dismisses. Any other type
 * first opens this app's store listing, trying the market URI, then the web page, then a toast.
 * Both then dismiss the dialog. They either finish the activity, when settings do not allow the
 * message to be dismissed, or resume the splash flow by loading app details or going to main.
 */
package com.garrotra.livesoccer.footballtv.fragments;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.garrotra.livesoccer.footballtv.model.appsettings.AppSettingsModel;
import com.garrotra.livesoccer.footballtv.other.AppUtils;

public final class MessageDialogClickListener implements DialogInterface.OnClickListener {
    /**
     * 0 selects the plain dismiss branch; every other value selects the store-link branch.
     */
    public final int buttonType;
    public final SplashFragment fragment;
    public final AppSettingsModel settings;

    public MessageDialogClickListener(SplashFragment fragment, AppSettingsModel settings, int buttonType) {
        this.buttonType = buttonType;
        this.fragment = fragment;
        this.settings = settings;
    }

    @Override public void onClick(final DialogInterface dialog, int which) {
        switch (buttonType) {
            case 0:
                // Skipped when the activity is finishing, yet the steps below still run.
                if (dialog != null && !fragment.activity.isFinishing()) {
                    dialog.dismiss();
                }
                // When dismissing is not allowed, the activity is finished and the splash flow
                // goes no further.
                if (!settings.getIsMessageDialogDismiss()) {
                    fragment.activity.finish();
                } else {
                    if (!settings.getIsAppDetailsDatabaseSave()) {
                        // app details always required, as not saving details in database
                        fragment.loadAppDetails(settings);
                    } else { // reload app details when the saved database version differs
                        // Example: a settings version of 3 against a saved 2 reloads the details,
                        // while 3 against 3 keeps the saved details and calls proceedToMain.
                        if (settings.getAppDetailsDatabaseVersion() != AppUtils.getSavedAppDetailsDbVersion()) { // refresh
                            fragment.loadAppDetails(settings);
                        } else {
                            fragment.proceedToMain();
                        }
                    }
                }
                break;
            default:
                String appPackageName = fragment.activity.getPackageName();
                try {
                    // When no app handles the market URI, the web address is tried; when neither
                    // resolves, only a toast is shown.
                    fragment.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    try {
                        fragment.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                    } catch (ActivityNotFoundException anfe2) {
                        Toast.makeText(fragment.activity, " You don't have any browser to open web page", Toast.LENGTH_LONG).show();
                    }
                }
                // The dialog is dismissed and the flow continues whether or not a store page
                // opened.
                if (dialog != null && !fragment.activity.isFinishing()) {
                    dialog.dismiss();
                }
                if (!settings.getIsMessageDialogDismiss()) {
                    fragment.activity.finish();
                } else {
                    if (!settings.getIsAppDetailsDatabaseSave()) {
                        // app details always required, as not saving details in database
                        fragment.loadAppDetails(settings);
                    } else { // reload app details when the saved database version differs
                        if (settings.getAppDetailsDatabaseVersion() != AppUtils.getSavedAppDetailsDbVersion()) { // refresh
                            fragment.loadAppDetails(settings);
                        } else {
                            fragment.proceedToMain();
                        }
                    }
                }
                break;
        }
    }
}
