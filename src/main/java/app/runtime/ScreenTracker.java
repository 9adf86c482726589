/*
 * Contract for screen tracking: it records a change between two ScreenInfo snapshots and supplies
 * an EventBuilder that turns an event name and params into a final Bundle.
 */
package app.runtime;

import android.os.Bundle;

import java.util.List;

/**
 * Follows the screen the user is on and the time spent on it.
 */
public interface ScreenTracker {
	void logScreenChange(ScreenInfo current, ScreenInfo previous, long timestamp, boolean manual, Bundle params);

	EventBuilder getEventBuilder();

	/**
	 * Starts counting engagement time again, as a new session begins.
	 */
	void resetTimers();

	interface EventBuilder {
		Bundle buildEventParams(String eventName, Bundle params, List userAttributes, boolean checkNames);
	}
}
