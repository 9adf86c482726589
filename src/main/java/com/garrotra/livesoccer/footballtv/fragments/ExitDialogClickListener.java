/*
 * Dismisses the dialog given at construction and calls finishAffinity to close this activity and
 * those below it in the task. It does nothing if the dialog is null or the activity is already
 * finishing.
 */
package com.garrotra.livesoccer.footballtv.fragments;

import android.app.Dialog;
import android.view.View;

public final class ExitDialogClickListener implements View.OnClickListener {
    public final LeaguesFragment fragment;
    public final Dialog dialog;

    public ExitDialogClickListener(LeaguesFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override public void onClick(View v) {
        if (dialog != null && !fragment.activity.isFinishing()) {
            dialog.dismiss();
            fragment.activity.finishAffinity();
        }
    }
}
