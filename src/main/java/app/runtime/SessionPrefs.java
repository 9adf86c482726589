/*
 * In-memory session preferences: started flag, last activity time, session id and referrer, with
 * defaults false, 0, 0 and null, plus a timeout fixed at construction.
 */
package app.runtime;

/**
 * The stored state of the measurement session.
 */
public final class SessionPrefs {
	public final Value<Boolean> sessionStarted = new Value<>(false);
	public final Value<Long> lastActivity = new Value<>(0L);
	public final Value<Long> sessionId = new Value<>(0L);
	public final Value<String> referrer = new Value<>(null);
	public final long sessionTimeoutMillis;

	public SessionPrefs(long sessionTimeoutMillis) {
		this.sessionTimeoutMillis = sessionTimeoutMillis;
	}

	/**
	 * True when more than the timeout has passed since the last activity.
	 */
	public boolean isSessionExpired(long currentTimeMillis) {
		// Strictly greater: with timeout 1000 and last activity 500, time 1500 is not expired but
		// 1501 is.
		return currentTimeMillis - lastActivity.get() > sessionTimeoutMillis;
	}

	/**
	 * One preference: it keeps the last value set.
	 */
	public static final class Value<T> {
		private T value;

		public Value(T value) {
			this.value = value;
		}

		public T get() {
			return value;
		}

		public void set(T value) {
			this.value = value;
		}
	}
}
