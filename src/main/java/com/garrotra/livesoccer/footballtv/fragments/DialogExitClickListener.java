/*
 * Closes the app from SplashFragment's warning dialog. Only while warningDialog exists, is showing
 * and the activity is not finishing does it dismiss the dialog and call finishAffinity.
 */
package com.garrotra.livesoccer.footballtv.fragments;

import android.view.View;

public final class DialogExitClickListener implements View.OnClickListener {
    public final SplashFragment fragment;

    public DialogExitClickListener(SplashFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void onClick(View v) {
        if (fragment.warningDialog != null && fragment.warningDialog.isShowing() && !fragment.activity.isFinishing()) {
            fragment.warningDialog.dismiss();
            fragment.activity.finishAffinity();
        }
    }
}
