/*
 * Checks that DateUtils reads start-time text in its own fixed zone, UTC by raw offset, and not in
 * the device's default zone. It does this by moving the default zone to Pacific/Kiritimati,
 * UTC+14, for each test and restoring it afterwards. minutesUntil turns a formatted time into
 * whole minutes from now: negative for the past, and 0 for unparsable or null text.
 */
package utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class DateUtilsTest {
    private TimeZone deviceZone;

    @Before
    public void setUp() {
        deviceZone = TimeZone.getDefault();
        // a device far from the backend's zone
        TimeZone.setDefault(TimeZone.getTimeZone("Pacific/Kiritimati"));
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(deviceZone);
    }

    /**
     * Writes the time in the same pattern the schedules use, in the given zone, so the same
     * instant can be rendered in either zone.
     */
    private static String format(long millis, TimeZone zone) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        format.setTimeZone(zone);
        return format.format(new Date(millis));
    }

    @Test
    public void startTimesAreReadInTheBackendZoneNotTheDevices() {
        assertEquals(TimeZone.getTimeZone("UTC").getRawOffset(), DateUtils.timeZone.getRawOffset());
        assertEquals(DateUtils.timeZone, DateUtils.INSTANCE.getTimeZone());

        // The extra 30 s keeps the value inside the 90th minute while the test runs, since the
        // format drops seconds below what it prints and milliseconds.
        long inNinetyMinutes = System.currentTimeMillis() + 90 * 60_000L + 30_000L;
        long minutes = DateUtils.minutesUntil(format(inNinetyMinutes, DateUtils.timeZone));
        assertEquals(90, minutes);

        // the same wall-clock text written in the device's zone (UTC+14) is 14 hours off
        long deviceText = DateUtils.minutesUntil(format(inNinetyMinutes, TimeZone.getDefault()));
        assertEquals(90 + 14 * 60, deviceText);
    }

    @Test
    public void pastTimesAreNegativeAndBadOnesZero() {
        // Here the margin lies on the other side of the hour, so the result may land on -60 or -61
        // depending on rounding, and both are accepted.
        long hourAgo = System.currentTimeMillis() - 60 * 60_000L - 30_000L;
        long minutes = DateUtils.minutesUntil(format(hourAgo, DateUtils.timeZone));
        assertTrue(String.valueOf(minutes), minutes == -60 || minutes == -61);
        assertEquals(0, DateUtils.minutesUntil("tomorrow"));
        assertEquals(0, DateUtils.minutesUntil(null));
    }
}
