/*
 * A state wrapped in this final class is told apart from a plain result value by its type.
 */
package jobs;

/**
 * Boxes a job state so that it is not taken for a result; unwrapCompleted takes the state out.
 */
public final class SafeResult {
    public final ResultHolder holder;

    public SafeResult(ResultHolder holder) {
        this.holder = holder;
    }
}
