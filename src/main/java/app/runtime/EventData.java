/*
 * Value holder for one event (name, origin, parameter Bundle, timestamp) that converts to and from
 * RawEvent.
 */
package app.runtime;

import android.os.Bundle;

public final class EventData {
	public final String name;
	public final String origin;
	public final Bundle params;
	public final long timestamp;

	public EventData(String name, String origin, Bundle params, long timestamp) {
		this.name = name;
		this.origin = origin;
		this.params = params;
		this.timestamp = timestamp;
	}

	public static EventData fromEvent(RawEvent rawEvent) {
		return new EventData(rawEvent.name, rawEvent.origin, rawEvent.params.getBundle(), rawEvent.timestamp);
	}

	public final RawEvent toEvent() {
		// The params are copied into a new Bundle, so later puts or removes through the returned
		// event's parameters do not change this object's Bundle.
		return new RawEvent(this.name, new EventParams(new Bundle(this.params)), this.origin, this.timestamp);
	}

	@Override
	public final String toString() {
		// The timestamp is left out of the string form.
		return "origin=" + this.origin + ",name=" + this.name + ",params=" + this.params;
	}
}
