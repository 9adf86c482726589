/*
 * Runs the app's start under Robolectric and writes each new screen description to standard
 * output, stepping the main looper between reads. The loop ends once the leagues list has rows, or
 * once no change has been seen for 15 seconds.
 */
package com.garrotra.livesoccer.footballtv.activities;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Not a test (surefire's patterns leave it out): the README's start command runs it. It starts
 * the app from MainActivity against the stand-ins (the database document stubs/firebase-db.json,
 * the backend on 127.0.0.1:8089) and prints each screen as it changes, until the leagues show
 * their rows or nothing has changed for 15 s.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    /**
     * Last printed description. It starts empty, so the first print always writes, because
     * Screens.describe always begins with a header line.
     */
    private String shown = "";

    @Test
    public void start() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        MainActivity activity = controller.create().start().postCreate(null).resume().get();
        print(activity);
        controller.visible();
        long lastChange = System.currentTimeMillis();
        // lastChange is reset only when print reports new text, so the 15 s window counts from the
        // most recent change and not from the start.
        while (System.currentTimeMillis() - lastChange < 15_000 && !Screens.leaguesRowsShown(activity)) {
            if (print(activity)) {
                lastChange = System.currentTimeMillis();
            }
            Screens.step();
        }
        print(activity);
        controller.pause().stop().destroy();
    }

    /** Prints the screen when it shows something new. */
    private boolean print(MainActivity activity) {
        String now = Screens.describe(activity);
        if (now.equals(shown)) {
            return false;
        }
        System.out.print(now);
        shown = now;
        return true;
    }
}
