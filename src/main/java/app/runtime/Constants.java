package app.runtime;

import java.util.Collections;
import java.util.List;

/**
 * Names of the measurement flags StorageFlags.isFlagEnabled is asked about.
 */
public final class Constants {
	/**
	 * No default values are kept.
	 */
	public static final List DEFAULT_VALUES = Collections.emptyList();

	public static final String SESSION_STATE_FLAG = "session_state";
	public static final String AUTO_AIB_FLAG = "auto_aib";
	public static final String SESSION_REFERRER_FLAG = "session_referrer";

	private Constants() {
	}
}
