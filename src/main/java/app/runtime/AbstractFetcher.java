/*
 * Base for fetchers: subclasses get the Android context at construction, keep it for their
 * lifetime and say whether results may be cached.
 */
package app.runtime;

import android.content.Context;

/**
 * A fetcher of remote data, made with its context.
 */
public abstract class AbstractFetcher {
	protected final Context context;

	protected AbstractFetcher(Context context) {
		this.context = context;
	}

	/**
	 * Whether fetched data may be kept in a cache.
	 */
	public abstract boolean allowsCaching();
}
