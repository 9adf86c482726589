/*
 * Hosts every screen in one container. onCreate adds SplashFragment only on a fresh start, so a
 * recreated activity keeps its restored screen, and both the launch intent and later intents may
 * open a store page the intent names. openFragment replaces the container's fragment, and the back
 * press goes to the current screen first. The update and suspend dialogs each show at most once at
 * a time, and both can close the app. onDestroy unregisters the USB receiver only when its flag
 * says it was registered.
 */
package com.garrotra.livesoccer.footballtv.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.garrotra.livesoccer.footballtv.R;
import com.garrotra.livesoccer.footballtv.fragments.SplashFragment;
import com.garrotra.livesoccer.footballtv.model.appdetail.AppDetailsModel;
import com.garrotra.livesoccer.footballtv.model.appsettings.AppSettingsModel;
import com.garrotra.livesoccer.footballtv.other.BackPressListener;

/**
 * The app's one activity: a fragment container that starts with the splash screen. The screens
 * open each other through openFragment and report the loaded settings and details back through
 * applySettings and showAppDetails.
 */
public class MainActivity extends FragmentActivity {
    /** The versionCode the settings' minimumVersionSupport is compared with. */
    public static final int VERSION_CODE = 112;

    /** Set by LeaguesFragment when it registers receiver while USB debugging is on. */
    public boolean isReceiverRegistered = false;
    /**
     * With this filter, receiver gets only the USB state broadcast.
     */
    public final IntentFilter receiverFilter = new IntentFilter("android.hardware.usb.action.USB_STATE");
    /** A USB connection while USB debugging is on closes the app, as the splash's warning does. */
    public final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // ADB_ENABLED is read with a default of 0, so a missing setting counts as USB
            // debugging being off.
            boolean adb = Settings.Global.getInt(getContentResolver(), Settings.Global.ADB_ENABLED, 0) != 0;
            // The "connected" extra defaults to false; the isFinishing check skips a second close
            // when the broadcast repeats.
            if (adb && intent.getBooleanExtra("connected", false) && !isFinishing()) {
                // finishAffinity closes this activity together with the activities below it in the
                // task.
                finishAffinity();
            }
        }
    };

    /**
     * Kept so that showAppDetails skips a second suspend dialog while one is showing.
     */
    private Dialog suspendDialog;
    /**
     * Kept so that applySettings shows at most one update dialog at a time.
     */
    private AlertDialog updateDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // A non-null bundle means the fragment manager restores the previous screen, and adding
        // the splash again would replace it.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, new SplashFragment())
                    .commit();
        }
        // Handles the intent that started the activity; onNewIntent handles intents that arrive
        // while it runs.
        openNewAppPackage(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        openNewAppPackage(intent);
    }

    /** A tapped notification may name a new app ("newAppPackage"): its store page opens. */
    private void openNewAppPackage(Intent intent) {
        // A null intent or a missing extra gives null; an empty name is ignored as well.
        String newAppPackage = intent == null ? null : intent.getStringExtra("newAppPackage");
        if (newAppPackage != null && !newAppPackage.isEmpty()) {
            openStorePage(newAppPackage);
        }
    }

    /** Opens a package's store page: the store app, else the web page, else a toast. */
    public void openStorePage(String packageName) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            try {
                // The same package id as a web address; the toast appears only if no app opens
                // that either.
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
            } catch (ActivityNotFoundException e2) {
                Toast.makeText(this, " You don't have any browser to open web page", Toast.LENGTH_LONG).show();
            }
        }
    }

    /** Shows a screen in place of the current one; back returns to the current one. */
    public void openFragment(Fragment fragment) {
        openFragment(fragment, true);
    }

    public void openFragment(Fragment fragment, boolean addToBackStack) {
        // Skips the transaction once the activity is finishing or its fragment manager is
        // destroyed.
        if (isFinishing() || getSupportFragmentManager().isDestroyed()) {
            return;
        }
        androidx.fragment.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, fragment);
        if (addToBackStack) {
            // A back stack entry with no name; back then pops it and brings back the screen that
            // was replaced.
            transaction.addToBackStack(null);
        }
        // Allowing state loss lets a call made after onSaveInstanceState go through instead of
        // throwing, though the change may be lost if the activity is recreated.
        transaction.commitAllowingStateLoss();
    }

    public Fragment currentFragment() {
        // The fragment now in the container, or null before the first transaction.
        return getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** The current screen may take the back press; otherwise it goes back (or closes the app). */
    @Override
    @SuppressWarnings("deprecation")
    public void onBackPressed() {
        Fragment fragment = currentFragment();
        // Only a BackPressListener that returns true consumes the press; false, or a screen of
        // another type, falls through.
        if (fragment instanceof BackPressListener && ((BackPressListener) fragment).onBackPressed()) {
            return;
        }
        // Default handling pops the back stack, or finishes the activity when the stack is empty.
        super.onBackPressed();
    }

    /**
     * Settings that require a version above this one (a message that may not be dismissed) show
     * the update dialog: update opens the store page, and either button closes the app. A
     * dismissible one was offered by the splash.
     */
    public void applySettings(AppSettingsModel settings) {
        // For example, a minimumVersionSupport of 113 with a non-dismissible message shows the
        // dialog, while 112 or less, or a dismissible message, returns without one.
        if (settings == null || settings.getMinimumVersionSupport() <= VERSION_CODE || settings.getIsMessageDialogDismiss()
                || (updateDialog != null && updateDialog.isShowing()) || isFinishing()) {
            return;
        }
        updateDialog = updateDialogBuilder(this)
                .setPositiveButton(R.string.update_app_button, (dialog, which) -> {
                    // The store page for this app's own package opens before finish, so the app
                    // closes behind it.
                    openStorePage(getPackageName());
                    finish();
                })
                .setNegativeButton(R.string.start_exit_button, (dialog, which) -> finish())
                .show();
    }

    /** The update message, its buttons left to the caller. */
    public static AlertDialog.Builder updateDialogBuilder(Context context) {
        // Not cancelable, so back or a tap outside cannot close it; only a button can.
        return new AlertDialog.Builder(context)
                .setTitle(R.string.update_app_title)
                .setMessage(R.string.update_app_message)
                .setCancelable(false);
    }

    /** Details that suspend the app show their message, whose button closes the app. */
    public void showAppDetails(AppDetailsModel details) {
        // Only non-null details with the suspend flag set show the dialog, and never while one is
        // already showing.
        if (details == null || !details.getIsSuspendApp() || isFinishing()
                || (suspendDialog != null && suspendDialog.isShowing())) {
            return;
        }
        // The lambda reads suspendDialog when the button is tapped, after this assignment, so it
        // dismisses this same dialog.
        suspendDialog = showMessageDialog(details.getSuspendAppMessage(), getString(R.string.start_exit_button), v -> {
            // Dismissed before the task is closed so the dialog does not outlive its activity.
            suspendDialog.dismiss();
            finishAffinity();
        }, null, null);
    }

    /** A modal message with one or two buttons (dialog_message); a null second label hides the second. */
    public Dialog showMessageDialog(String message, String primary, View.OnClickListener onPrimary,
                                    String secondary, View.OnClickListener onSecondary) {
        // Uses the MyDialog style and the dialog_message layout, which has a message text and two
        // buttons.
        Dialog dialog = new Dialog(this, R.style.MyDialog);
        dialog.setContentView(R.layout.dialog_message);
        // Not cancelable: back cannot close it, so one of the caller's button handlers must.
        dialog.setCancelable(false);
        ((TextView) dialog.findViewById(R.id.dialog_message_text)).setText(message);
        Button first = dialog.findViewById(R.id.dialog_button_primary);
        first.setText(primary);
        first.setOnClickListener(onPrimary);
        Button second = dialog.findViewById(R.id.dialog_button_secondary);
        // With a null label, onSecondary is never attached and the button is removed from the
        // layout.
        if (secondary != null) {
            second.setText(secondary);
            second.setOnClickListener(onSecondary);
        } else {
            second.setVisibility(View.GONE);
        }
        dialog.show();
        // Returned already showing, so callers can keep it to dismiss it or check isShowing.
        return dialog;
    }

    @Override
    protected void onDestroy() {
        // The flag is cleared before unregistering, so a repeated call skips it; unregistering a
        // receiver that was never registered would throw IllegalArgumentException.
        if (isReceiverRegistered) {
            isReceiverRegistered = false;
            unregisterReceiver(receiver);
        }
        super.onDestroy();
    }
}
