/*
 * Wraps AccessibilityManager.getRecommendedTimeoutMillis so a caller passes its duration and gets
 * back the one to use. The caller must check for API 29 first.
 */
package compat;

import android.os.Build;
import android.view.accessibility.AccessibilityManager;

import androidx.annotation.RequiresApi;

/** The accessibility-aware timeout for a message bar, as Material's Snackbar asks for it (API 29+). */
public final class TimeoutHelper {
    private TimeoutHelper() {}

    /**
     * The timeout the user's accessibility settings recommend for a bar of text without controls;
     * never shorter than duration. Without an accessibility manager, duration unchanged.
     */
    @RequiresApi(Build.VERSION_CODES.Q)
    public static int getRecommendedTimeout(AccessibilityManager accessibilityManager, int duration) {
        // Without a manager there are no accessibility preferences to apply, so the requested
        // duration stands.
        if (accessibilityManager == null) {
            return duration;
        }
        // The flags describe the content as text and icons, so the system can lengthen the time
        // for users who need longer to read.
        return accessibilityManager.getRecommendedTimeoutMillis(duration,
                AccessibilityManager.FLAG_CONTENT_ICONS | AccessibilityManager.FLAG_CONTENT_TEXT);
    }
}
