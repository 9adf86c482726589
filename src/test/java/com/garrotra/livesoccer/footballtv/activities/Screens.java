/*
 * Helpers shared by the start tests and AppStart. step advances the app through ListScreens.step,
 * and waitFor repeats it until a condition holds or 20 seconds pass. describe renders the visible
 * texts of the current fragment and of the showing dialog as plain lines, used both for printing
 * and for failure messages.
 */
package com.garrotra.livesoccer.footballtv.activities;

import static org.junit.Assert.fail;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.garrotra.livesoccer.footballtv.fragments.LeaguesFragment;
import com.garrotra.livesoccer.footballtv.fragments.ListScreens;

import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowDialog;

/** Drives the app's main looper and reads what the screen shows (the start's tests and AppStart). */
final class Screens {
    private Screens() {
    }

    /** Runs what the main looper has due, lets frames and other threads move on. */
    static void step() {
        ListScreens.step();
    }

    static void waitFor(MainActivity activity, String what, BooleanSupplier condition) {
        // The deadline is wall-clock time and is checked only after the condition fails, so a
        // condition that already holds returns without stepping the looper.
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what + "; shown:\n" + describe(activity));
            }
            step();
        }
    }

    /** The leagues screen is the one shown. */
    static boolean leaguesShown(MainActivity activity) {
        Fragment f = activity.currentFragment();
        // Both isResumed and a created view are required, so a LeaguesFragment that is current but
        // not yet resumed does not count.
        return f instanceof LeaguesFragment && f.isResumed() && f.getView() != null;
    }

    /** The leagues screen shows its rows. */
    static boolean leaguesRowsShown(MainActivity activity) {
        // The recycler must exist and hold at least one child view; an empty list counts as not
        // shown.
        return leaguesShown(activity) && ((LeaguesFragment) activity.currentFragment()).leaguesRecyclerView != null
                && ((LeaguesFragment) activity.currentFragment()).leaguesRecyclerView.getChildCount() > 0;
    }

    /** The showing dialog, if any. */
    static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Only the latest dialog is looked at; once it is dismissed, null is returned even if an
        // older dialog is still showing.
        return d != null && d.isShowing() ? d : null;
    }

    /** The current screen's name and the visible texts of it and of a showing dialog. */
    static String describe(MainActivity activity) {
        Fragment f = activity.currentFragment();
        // Output starts with a "== Name" header, or "== (none)" when no fragment is current; each
        // text follows on its own line indented three spaces, and "-- dialog" precedes the
        // dialog's texts.
        StringBuilder out = new StringBuilder("== ").append(f == null ? "(none)" : f.getClass().getSimpleName()).append('\n');
        if (f != null) {
            texts(f.getView(), out);
        }
        Dialog d = dialog();
        if (d != null) {
            out.append("-- dialog\n");
            texts(d.getWindow().getDecorView(), out);
        }
        return out.toString();
    }

    private static void texts(View view, StringBuilder out) {
        // A view that is not VISIBLE hides its whole subtree; text views with empty text add
        // nothing, and line breaks become spaces so each text stays on one line.
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                out.append("   ").append(text.toString().replace('\n', ' ')).append('\n');
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts(group.getChildAt(i), out);
            }
        }
    }
}
