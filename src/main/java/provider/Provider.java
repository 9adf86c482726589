/*
 * An interface whose single method hands back a fresh Object per call.
 */
package provider;

/**
 * Makes a new value each time it is asked.
 */
public interface Provider {
    Object createWrapper();
}
