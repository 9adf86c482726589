/*
 * A single shared generator: nextDelay adds a uniform draw from Random.nextInt(4000) to a 1000 ms
 * floor. For example, a draw of 2500 gives 3500 ms.
 */
package timing;

import java.util.Random;

/**
 * The delay before a screen reloads its list after the settings announce a new database version:
 * a random 1 to 5 seconds, so that the clients do not all call the backend at the same moment.
 */
public final class DelayGenerator {
    public static final DelayGenerator instance = new DelayGenerator();

    static final long MIN_DELAY_MS = 1000L;
    static final int SPREAD_MS = 4000;

    private final Random random = new Random();

    private DelayGenerator() {
    }

    /** A delay in milliseconds, from 1000 up to (not including) 5000. */
    public long nextDelay() {
        return MIN_DELAY_MS + random.nextInt(SPREAD_MS);
    }
}
