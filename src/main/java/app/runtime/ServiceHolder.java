/*
 * Carries one AppMeasurement reference, fixed at construction, to the tasks that use it.
 */
package app.runtime;

/**
 * Gives posted tasks the measurement they work on.
 */
public final class ServiceHolder {
	public final AppMeasurement measurement;

	public ServiceHolder(AppMeasurement measurement) {
		this.measurement = measurement;
	}
}
