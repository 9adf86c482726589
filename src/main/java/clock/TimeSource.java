package clock;

/**
 * The system clock; its readers call System.currentTimeMillis() themselves.
 */
public class TimeSource {
}
