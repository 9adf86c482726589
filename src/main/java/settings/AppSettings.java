/*
 * A static holder for the last loaded AppSettingsModel, next to the helpers the coroutine code
 * calls: a guard for null parameters, a null-safe equality check, and a hand-off of unhandled
 * throwables to the current thread's handler. The class is never instantiated.
 */
package settings;

import com.garrotra.livesoccer.footballtv.model.appsettings.AppSettingsModel;

/**
 * The app settings loaded from the database (AppSettingsValueListener writes them on every load),
 * plus the null and equality checks and the last-resort exception report the coroutine helpers in
 * CoroutineUtilsKt call.
 */
public final class AppSettings {

    /** The last loaded settings; null until the splash screen has read them. */
    public static AppSettingsModel settings;

    private AppSettings() {
    }

    /** Throws NullPointerException naming the parameter when value is null. */
    public static void checkNotNullParameter(Object value, String paramName) {
        if (value == null) {
            throw new NullPointerException("Parameter specified as non-null is null: " + paramName);
        }
    }

    /** Null-safe equals: two nulls are equal, null and non-null are not. */
    public static boolean areEqual(Object first, Object second) {
        return first == null ? second == null : first.equals(second);
    }

    /**
     * Reports an exception no handler took to the current thread's uncaught-exception handler (on
     * Android the default one ends the process). context is the coroutine context it happened in;
     * it is not needed to report it.
     */
    public static void handleUncaughtException(Object context, Throwable exception) {
        Thread thread = Thread.currentThread();
        // getUncaughtExceptionHandler returns the thread's own handler or, when none is set, its
        // thread group, which passes the exception on to the default handler. So the report
        // reaches a handler even when the thread has none of its own.
        thread.getUncaughtExceptionHandler().uncaughtException(thread, exception);
    }
}
