/*
 * Parses the backend's schedule times as UTC and turns the gap to the current time into whole
 * minutes, with a null or unparseable time counting as 0.
 */
package utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * The time zone the backend's schedule times are written in (UTC), whatever the device's zone,
 * and the minutes left until such a time.
 */
public final class DateUtils {
    public static final DateUtils INSTANCE = new DateUtils();

    /** Schedule start times ("yyyy-MM-dd HH:mm:ss") are in this zone. */
    public static final TimeZone timeZone = TimeZone.getTimeZone("UTC");

    private DateUtils() {
    }

    public TimeZone getTimeZone() {
        return timeZone;
    }

    /**
     * Whole minutes from now until startTime, read as "yyyy-MM-dd HH:mm:ss" in timeZone; negative
     * once it has passed, 0 for a null or unparseable time.
     */
    public static long minutesUntil(String startTime) {
        if (startTime == null) {
            return 0L;
        }
        // A fresh formatter is built on every call, because SimpleDateFormat is not thread-safe.
        // Locale.US keeps the parsing of digits fixed whatever the device locale.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        format.setTimeZone(timeZone);
        try {
            Date start = format.parse(startTime);
            if (start == null) {
                return 0L;
            }
            // toMinutes truncates toward zero: 90 s ahead gives 1, 59 s ahead gives 0, 59 s past
            // gives 0, and 90 s past gives -1.
            return TimeUnit.MILLISECONDS.toMinutes(start.getTime() - System.currentTimeMillis());
        } catch (ParseException e) {
            return 0L;
        }
    }
}
