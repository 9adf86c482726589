/*
 * A single method with no arguments and no result, used as a completion hook.
 */
package tasks;

/**
 * Told that a task has finished, without its result.
 */
public interface SignalListener {
    void signal();
}
