/*
 * Holds only the active flag, which is fixed when the state is built.
 */
package jobs;

/**
 * The state of a job without children or handlers, active or not.
 */
public final class EmptyJobState {
    public final boolean isActive;

    public EmptyJobState(boolean isActive) {
        this.isActive = isActive;
    }
}
