/*
 * A single-method source of an untyped value, called when needed.
 */
package app.runtime;

/**
 * Gives one value when asked.
 */
public interface Supplier {
	Object get();
}
