/*
 * Storage interface that returns untyped lists of stored events or items, matched by app id,
 * origin and name.
 */
package app.runtime;

import java.util.List;

/**
 * The stored measurement data DbCallable reads.
 */
public interface DataStore {
	List queryEvents(String appId, String origin, String name);

	List queryItems(String appId, String origin, String name);
}
