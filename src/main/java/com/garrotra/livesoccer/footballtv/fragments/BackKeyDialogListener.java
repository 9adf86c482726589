/*
 * Returns true for back-key events so the dialog ignores back; other keys fall through to default
 * handling.
 */
package com.garrotra.livesoccer.footballtv.fragments;

import android.content.DialogInterface;
import android.view.KeyEvent;

public final class BackKeyDialogListener implements DialogInterface.OnKeyListener {
    @Override public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK;
    }
}
