/*
 * Handles the button on LeaguesFragment's notification prompt. It closes exitDialog when showing,
 * then either opens this app's system settings page or requests POST_NOTIFICATIONS again through
 * fragment.permissionLauncher, as chosen by shouldShowRationale.
 */
package com.garrotra.livesoccer.footballtv.fragments;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

public final class PermissionSettingsClickListener implements View.OnClickListener {
    public final LeaguesFragment fragment;
    /**
     * Fixed at construction, so the choice reflects the rationale state when the listener was
     * made, not at click time.
     */
    public final boolean shouldShowRationale;

    public PermissionSettingsClickListener(LeaguesFragment fragment, boolean shouldShowRationale) {
        this.fragment = fragment;
        this.shouldShowRationale = shouldShowRationale;
    }

    @Override public void onClick(View v) {
        if (fragment.exitDialog != null && fragment.exitDialog.isShowing() && !fragment.activity.isFinishing()) {
            fragment.exitDialog.dismiss();
        }
        // A false shouldShowRationale is treated as permanently denied.
        boolean permissionAlwaysDenied = !shouldShowRationale;
        // open the app's system settings page, otherwise ask for the permission again
        if (permissionAlwaysDenied) {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            // The package URI targets this app's details page. The flags open it in a new task
            // that is kept out of the history stack and the recents list.
            intent.setData(Uri.parse("package:" + fragment.activity.getPackageName()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            fragment.startActivity(intent);
        } else {
            fragment.permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
        }
    }
}
