/*
 * Runs a deferred DataStore query as a Callable. It captures a ServiceHolder and three strings,
 * and when called it makes sure the owner's measurement is started before reading its store. The
 * type code picks the query: 0 and 1 both call queryEvents, and 2 and every other value call
 * queryItems, always with the three strings in the same order.
 */
package app.runtime;

import java.util.concurrent.Callable;

public final class DbCallable implements Callable {
	public final int type;
	public final ServiceHolder owner;
	public final String first;
	public final String second;
	public final String third;

	public DbCallable(ServiceHolder owner, String first, String second, String third, int type) {
		this.type = type;
		this.owner = owner;
		this.first = first;
		this.second = second;
		this.third = third;
	}

	@Override
	public final Object call() {
		int type = this.type;
		String first = this.first;
		String third = this.third;
		String second = this.second;
		ServiceHolder owner = this.owner;
		switch (type) {
			case 0:
				// ensureStarted has to run before dataStore is read, and the store is passed to
				// checkNotNull before any query is made on it.
				owner.measurement.ensureStarted();
				DataStore dataStore = owner.measurement.dataStore;
				AppMeasurement.checkNotNull(dataStore);
				return dataStore.queryEvents(first, second, third);
			case 1:
				owner.measurement.ensureStarted();
				DataStore dataStore2 = owner.measurement.dataStore;
				AppMeasurement.checkNotNull(dataStore2);
				return dataStore2.queryEvents(first, second, third);
			case 2:
				owner.measurement.ensureStarted();
				DataStore dataStore3 = owner.measurement.dataStore;
				AppMeasurement.checkNotNull(dataStore3);
				return dataStore3.queryItems(first, second, third);
			// Every type other than 0, 1 or 2, negatives included, lands here and queries items.
			default:
				owner.measurement.ensureStarted();
				DataStore dataStore4 = owner.measurement.dataStore;
				AppMeasurement.checkNotNull(dataStore4);
				return dataStore4.queryItems(first, second, third);
		}
	}
}
