/*
 * Wraps a Bundle without copying it, so later changes to that Bundle show through getBundle.
 */
package app.runtime;

import android.os.Bundle;

/**
 * The parameters of an event, kept as the Bundle given.
 */
public final class EventParams {
	private final Bundle bundle;

	public EventParams(Bundle bundle) {
		this.bundle = bundle;
	}

	public Bundle getBundle() {
		return bundle;
	}
}
