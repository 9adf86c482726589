/*
 * Holds the measurement state that posted tasks share: a replaceable data store, the current
 * screen's name and info, and one executor whose running flag starts false. ensureStarted sets
 * that flag, after which Executor.assertRunning stops throwing; nothing here clears it again.
 */
package app.runtime;

import java.util.Objects;

/**
 * The measurement state posted tasks work on: its data store and the current screen.
 */
public final class AppMeasurement {
	public DataStore dataStore;
	public String currentScreenName;
	public ScreenInfo currentScreenInfo;
	private final Executor executor = new Executor();

	public AppMeasurement(DataStore dataStore) {
		this.dataStore = dataStore;
	}

	public static void checkNotNull(Object reference) {
		// Throws NullPointerException for a null reference and otherwise does nothing.
		Objects.requireNonNull(reference);
	}

	/**
	 * Starts measurement if it has not started yet.
	 */
	public void ensureStarted() {
		executor.running = true;
	}

	public Executor getExecutor() {
		return executor;
	}

	public static final class Executor {
		private boolean running;

		/**
		 * Throws IllegalStateException until measurement has started.
		 */
		public void assertRunning() {
			if (!running) {
				throw new IllegalStateException("Measurement is not running");
			}
		}
	}
}
