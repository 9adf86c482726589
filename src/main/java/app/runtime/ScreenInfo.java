/*
 * Immutable snapshot of one screen view; AppMeasurement keeps the current one next to its screen
 * name.
 */
package app.runtime;

/**
 * The screen name and class of one screen the user was on, and when.
 */
public final class ScreenInfo {
	public final String screenName;
	public final String screenClass;
	public final long timestamp;

	public ScreenInfo(String screenName, String screenClass, long timestamp) {
		this.screenName = screenName;
		this.screenClass = screenClass;
		this.timestamp = timestamp;
	}
}
