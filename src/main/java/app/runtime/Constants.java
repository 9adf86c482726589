/*
 * Flag names checked against StorageFlags.enabledFlags; a flag is on only when its exact string is
 * in that set.
 */
package app.runtime;

/**
 * Names of the measurement flags StorageFlags.isFlagEnabled is asked about.
 */
public final class Constants {
	public static final String SESSION_STATE_FLAG = "session_state";
	public static final String AUTO_AIB_FLAG = "auto_aib";
	public static final String SESSION_REFERRER_FLAG = "session_referrer";

	private Constants() {
	}
}
