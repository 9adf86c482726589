/*
 * The constructor sets the handled flag and the cause once, and being final, they never change.
 */
package jobs;

/**
 * The state of a job that completed by throwing: it keeps the cause and whether it was handled.
 */
public final class CompletedWithError {
    public final boolean handled;
    public final Throwable cause;

    public CompletedWithError(boolean handled, Throwable cause) {
        this.handled = handled;
        this.cause = cause;
    }
}
