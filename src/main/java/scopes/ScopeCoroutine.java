/*
 * Holds a completed flag and a final state. makeCompletingOnce sets both on its first call only,
 * and CoroutineUtilsKt.startUndispatched uses it to record a block's outcome.
 */
package scopes;

import app.intview.CoroutineUtilsKt;

/**
 * A coroutine that completes once with the state it is given.
 */
public class ScopeCoroutine {
    public boolean completed;
    public Object state;

    /**
     * The first call completes the coroutine with proposedState and returns it; later calls
     * change nothing and return COMPLETING_ALREADY.
     */
    public Object makeCompletingOnce(Object proposedState) {
        if (completed) {
            return CoroutineUtilsKt.COMPLETING_ALREADY;
        }
        completed = true;
        state = proposedState;
        return proposedState;
    }
}
