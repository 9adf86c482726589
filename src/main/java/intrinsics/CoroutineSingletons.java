package intrinsics;

/**
 * COROUTINE_SUSPENDED is what a block returns instead of a result when it suspended.
 */
public enum CoroutineSingletons {
    COROUTINE_SUSPENDED
}
