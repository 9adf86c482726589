/*
 * Click listener that dismisses the given dialog, except when the dialog is null or
 * LeaguesFragment's activity is already finishing.
 */
package com.garrotra.livesoccer.footballtv.fragments;

import android.app.Dialog;
import android.view.View;

public final class DismissDialogListener implements View.OnClickListener {
    public final Dialog dialog;
    public final LeaguesFragment fragment;

    public DismissDialogListener(LeaguesFragment leaguesFragment, Dialog dialog) {
        this.fragment = leaguesFragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (dialog != null && !this.fragment.activity.isFinishing()) {
            dialog.dismiss();
        }
    }
}
