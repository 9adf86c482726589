/*
 * Writes each app event to the Android log at info level, as one "name: value" line under the
 * Analytics tag.
 */
package analytics;

import android.util.Log;

/** Records an app event (name and value) in the log; there is no analytics service here. */
public final class Analytics {
    private static final String TAG = "Analytics";

    private Analytics() {
    }

    public static void logEvent(String name, String value) {
        Log.i(TAG, name + ": " + value);
    }
}
