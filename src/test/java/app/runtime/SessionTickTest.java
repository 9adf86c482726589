/*
 * Robolectric tests for session handling, driven through MultiCallbackAdapter.onSessionTick on a
 * Session wired to in-memory SessionPrefs, StorageFlags and recording fakes. The EventSink fake
 * turns every property and event into one line of text, so a test compares the exact sequence
 * sent. The ScreenTracker fake only counts timer resets. The instance initializer marks the
 * session initialized and enables storage and three flags. tick runs each call on a worker thread
 * and rethrows whatever it threw.
 */
package app.runtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SessionTickTest {
    /**
     * 30 minutes in milliseconds, passed to SessionPrefs as the session timeout.
     */
    private static final long TIMEOUT = 30 * 60 * 1000L;
    /**
     * A fixed millisecond timestamp, so the expected session id START / 1000 stays the same from
     * run to run.
     */
    private static final long START = 1_700_000_123_456L;

    private final List<String> sent = new ArrayList<>();
    private int timerResets;
    private final SessionPrefs prefs = new SessionPrefs(TIMEOUT);
    private final StorageFlags flags = new StorageFlags();
    private final Session session = new Session(prefs, flags, new Logger("SessionTickTest"), new EventSink() {
        @Override
        public void setProperty(String origin, String name, Object value, long timestamp) {
            sent.add(origin + " " + name + "=" + value + " @" + timestamp);
        }

        @Override
        public void logEvent(String origin, String name, Bundle params, long timestamp) {
            // The keys are sorted so that the recorded text does not depend on the Bundle's
            // iteration order.
            List<String> keys = new ArrayList<>(params.keySet());
            keys.sort(null);
            StringBuilder text = new StringBuilder(origin + " " + name);
            for (String key : keys) {
                text.append(' ').append(key).append('=').append(params.get(key));
            }
            sent.add(text.append(" @").append(timestamp).toString());
        }
    }, new ScreenTracker() {
        @Override
        public void logScreenChange(ScreenInfo current, ScreenInfo previous, long timestamp, boolean manual, Bundle params) {
        }

        @Override
        public EventBuilder getEventBuilder() {
            return null;
        }

        @Override
        public void resetTimers() {
            timerResets++;
        }
    });
    /**
     * The adapter wraps session with the int 0; the tests call onSessionTick through it.
     */
    private final MultiCallbackAdapter adapter = new MultiCallbackAdapter(session, 0);

    {
        session.initialized = true;
        flags.enabled = true;
        flags.enabledFlags.add(Constants.SESSION_STATE_FLAG);
        flags.enabledFlags.add(Constants.AUTO_AIB_FLAG);
        flags.enabledFlags.add(Constants.SESSION_REFERRER_FLAG);
    }

    /** Ticks off the main thread, as the session requires. */
    private void tick(long now, boolean withAib) throws Throwable {
        AtomicReference<Throwable> failure = new AtomicReference<>();
        // Joining and then rethrowing makes a failure on the worker fail the test on the calling
        // thread.
        Thread worker = new Thread(() -> {
            try {
                adapter.onSessionTick(now, withAib);
            } catch (Throwable t) {
                failure.set(t);
            }
        });
        worker.start();
        worker.join();
        if (failure.get() != null) {
            throw failure.get();
        }
    }

    @Test
    public void aSessionStartsOnlyAfterTheLastActivityExpired() throws Throwable {
        tick(START, true);
        // The session id is the start time in whole seconds: 1_700_000_123_456 / 1000 =
        // 1_700_000_123.
        long id = START / 1000;
        // A first tick sends the _sid property and then an _s event, with _aib=1 because withAib
        // was true.
        assertEquals(List.of("auto _sid=" + id + " @" + START, "auto _s _aib=1 _sid=" + id + " @" + START), sent);
        assertEquals(id, (long) prefs.sessionId.get());
        // sessionStarted false shows no start is still pending, and the tracker's timers were
        // reset once.
        assertFalse(prefs.sessionStarted.get());
        assertEquals(1, timerResets);

        sent.clear();
        long later = START + TIMEOUT;
        // A tick exactly TIMEOUT after the last activity still falls within the session: nothing
        // is sent, and only lastActivity moves forward.
        tick(later, true);
        assertTrue(sent.isEmpty());
        assertEquals(later, (long) prefs.lastActivity.get());

        prefs.referrer.set("campaign");
        // One millisecond beyond the timeout ends the session. The new id is expired / 1000, no
        // _aib is sent because withAib is false, and the stored referrer follows in an _ssr event
        // as _ffr.
        long expired = later + TIMEOUT + 1;
        tick(expired, false);
        long newId = expired / 1000;
        assertEquals(List.of("auto _sid=" + newId + " @" + expired, "auto _s _sid=" + newId + " @" + expired,
                "auto _ssr _ffr=campaign @" + expired), sent);
        assertEquals(newId, (long) prefs.sessionId.get());
        assertEquals(2, timerResets);
    }

    @Test
    public void noSessionWithoutStorageAndNoTickOnTheMainThread() throws Throwable {
        // With storage disabled, the tick sends nothing, though lastActivity is still updated.
        flags.enabled = false;
        tick(START, true);
        assertTrue(sent.isEmpty());
        // the start stays due for the next tick
        assertTrue(prefs.sessionStarted.get());
        assertEquals(START, (long) prefs.lastActivity.get());

        // A tick called directly on the test thread throws IllegalStateException, and so does a
        // worker tick once the session is no longer initialized.
        assertThrows(IllegalStateException.class, () -> adapter.onSessionTick(START + 1, false));
        session.initialized = false;
        assertThrows(IllegalStateException.class, () -> tick(START + 2, false));
    }
}
