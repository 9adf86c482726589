/*
 * A Logger exposes one info channel. Its messages go to Log.println with the constructor's tag and
 * INFO priority.
 */
package app.runtime;

import android.util.Log;

/**
 * Writes measurement messages to the Android log under one tag.
 */
public final class Logger {
	public final Channel info;

	public Logger(String tag) {
		this.info = new Channel(tag, Log.INFO);
	}

	public static final class Channel {
		private final String tag;
		private final int priority;

		Channel(String tag, int priority) {
			this.tag = tag;
			this.priority = priority;
		}

		public void log(String message) {
			Log.println(priority, tag, message);
		}

		public void log(String message, Object value) {
			// The value is joined with ": ", so log("count", 3) prints "count: 3", and a null
			// value prints "null".
			Log.println(priority, tag, message + ": " + value);
		}
	}
}
