/*
 * Base for network tasks that hold a context and a public initialized flag. Callers set the flag
 * directly, and requireInitialized throws IllegalStateException until they do.
 */
package app.runtime;

import android.content.Context;

/**
 * A network task that runs with a context once it is initialized.
 */
public abstract class AbstractNetTask {
	private final Context context;
	public boolean initialized;

	protected AbstractNetTask(Context context) {
		this.context = context;
	}

	public final void requireInitialized() {
		if (!initialized) {
			throw new IllegalStateException("Not initialized");
		}
	}

	public final Context getContext() {
		return context;
	}

	/**
	 * Whether responses may be kept in a cache.
	 */
	public abstract boolean allowsCaching();
}
