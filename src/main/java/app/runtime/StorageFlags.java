/*
 * A mutable storage switch plus a set of flag names; callers change enabled and enabledFlags
 * directly.
 */
package app.runtime;

import java.util.HashSet;
import java.util.Set;

/**
 * Whether measurement data may be stored, and which named flags are on.
 */
public final class StorageFlags {
	public boolean enabled;
	public final Set<String> enabledFlags = new HashSet<>();

	public boolean isEnabled() {
		return enabled;
	}

	/**
	 * The flags hold for every app, so appId may be null.
	 */
	public boolean isFlagEnabled(String appId, String flag) {
		// appId is ignored. Matching is exact and case-sensitive, so "Session_State" does not
		// match "session_state".
		return enabledFlags.contains(flag);
	}
}
