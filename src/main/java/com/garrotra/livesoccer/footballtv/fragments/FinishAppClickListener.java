package com.garrotra.livesoccer.footballtv.fragments;

import android.view.View;

public final class FinishAppClickListener implements View.OnClickListener {
    public final SplashFragment fragment;

    public FinishAppClickListener(SplashFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Dismisses suspendDialog and closes all activities of the task. Nothing happens when the dialog
     * is null or the activity is finishing.
     */
    @Override public void onClick(View v) {
        if (fragment.suspendDialog != null && !fragment.activity.isFinishing()) {
            fragment.suspendDialog.dismiss();
            fragment.activity.finishAffinity();
        }
    }
}
