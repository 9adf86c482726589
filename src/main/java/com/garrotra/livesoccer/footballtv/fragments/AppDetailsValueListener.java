/*
 * Handles the app-details read started by SplashFragment. The snapshot is converted to
 * AppDetailsModel and passed to saveAppDetails. A cancelled read or a null snapshot shows an error
 * message instead.
 */
package com.garrotra.livesoccer.footballtv.fragments;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.garrotra.livesoccer.footballtv.R;
import com.garrotra.livesoccer.footballtv.model.appdetail.AppDetailsModel;
import com.garrotra.livesoccer.footballtv.model.appsettings.AppSettingsModel;

public final class AppDetailsValueListener implements ValueEventListener {
    public final SplashFragment fragment;
    public final AppSettingsModel settings;

    public AppDetailsValueListener(SplashFragment fragment, AppSettingsModel settings) {
        this.fragment = fragment;
        this.settings = settings;
    }

    @Override public void onCancelled(DatabaseError error) {
        fragment.showErrorMessage(error.getMessage());
    }

    @Override public void onDataChange(DataSnapshot snapshot) {
        if (snapshot != null) {
            AppDetailsModel appDetails = snapshot.getValue(AppDetailsModel.class);
            // When details are kept in the database, the fragment's detailsListener is detached
            // from detailsRef before saving. This first value is still saved, and later changes no
            // longer arrive through that listener.
            if (settings.getIsAppDetailsDatabaseSave()) {
                if (fragment.detailsListener != null) {
                    fragment.detailsRef.removeEventListener(fragment.detailsListener);
                }
            }
            fragment.saveAppDetails(appDetails);
        } else {
            fragment.showErrorMessage(fragment.activity.getString(R.string.app_details_not_available));
        }
    }
}
