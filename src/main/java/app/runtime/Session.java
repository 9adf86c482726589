/*
 * Groups the collaborators of a measurement session, all fixed at construction, behind getters;
 * getConfig and the public storage field return the same StorageFlags. Callers set initialized
 * themselves. The two assert methods are guards to call before session work: one needs the flag
 * set, the other needs a thread other than the main one.
 */
package app.runtime;

import android.os.Looper;

/**
 * What a measurement session works with: its stored state, flags, log, the sink its
 * events go to and the tracker whose timers a new session resets.
 */
public final class Session {
	public final StorageFlags storage;
	private final SessionPrefs prefs;
	private final Logger logger;
	private final EventSink measurement;
	private final ScreenTracker sessionTracker;
	public boolean initialized;

	public Session(SessionPrefs prefs, StorageFlags storage, Logger logger, EventSink measurement, ScreenTracker sessionTracker) {
		this.prefs = prefs;
		this.storage = storage;
		this.logger = logger;
		this.measurement = measurement;
		this.sessionTracker = sessionTracker;
	}

	public void assertInitialized() {
		if (!initialized) {
			throw new IllegalStateException("Session is not initialized");
		}
	}

	public void assertNotOnMainThread() {
		// Compares loopers, so a background thread without a looper (myLooper returns null)
		// passes.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			throw new IllegalStateException("Called on the main thread");
		}
	}

	public SessionPrefs getPrefs() {
		return prefs;
	}

	public Logger getLogger() {
		return logger;
	}

	/**
	 * The flags are the storage flags.
	 */
	public StorageFlags getConfig() {
		return storage;
	}

	public EventSink getMeasurement() {
		return measurement;
	}

	public ScreenTracker getSessionTracker() {
		return sessionTracker;
	}
}
