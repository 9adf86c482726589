/*
 * One callback carries both outcomes, so check failed before using value.
 */
package events;

/** A result callback: the value, or the error message when failed is true. */
public interface EventListener {
    void onResult(String value, boolean failed);
}
