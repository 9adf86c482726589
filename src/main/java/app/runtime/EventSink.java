/*
 * Receives user properties and events, each tagged with its origin and timestamp.
 */
package app.runtime;

import android.os.Bundle;

/**
 * Where measurement user properties and events go.
 */
public interface EventSink {
	void setProperty(String origin, String name, Object value, long timestamp);

	void logEvent(String origin, String name, Bundle params, long timestamp);
}
