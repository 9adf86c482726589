/*
 * Record of one logged event with final public fields; params still wraps a Bundle whose contents
 * can change.
 */
package app.runtime;

/**
 * An event as it is logged: name, parameters, origin and time.
 */
public final class RawEvent {
	public final String name;
	public final EventParams params;
	public final String origin;
	public final long timestamp;

	public RawEvent(String name, EventParams params, String origin, long timestamp) {
		this.name = name;
		this.params = params;
		this.origin = origin;
		this.timestamp = timestamp;
	}
}
