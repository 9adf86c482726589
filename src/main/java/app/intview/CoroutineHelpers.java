/*
 * Static helpers: one attaches a suppressed exception to a target, and the other rejects any block
 * that is not a two-argument ReceiverBlock.
 */
package app.intview;

import functions.ReceiverBlock;

/**
 * Checks and helpers CoroutineUtilsKt uses.
 */
public final class CoroutineHelpers {
    private CoroutineHelpers() {
    }

    public static void addSuppressed(Throwable target, Throwable suppressed) {
        target.addSuppressed(suppressed);
    }

    /**
     * Throws ClassCastException unless block is a function of the given arity; ReceiverBlock is
     * the function of two arguments.
     */
    public static void checkArity(int arity, Object block) {
        // A null block always passes. For any arity other than 2, every non-null block fails, so
        // checkArity(1, aReceiverBlock) throws.
        if (block != null && !(arity == 2 && block instanceof ReceiverBlock)) {
            throw new ClassCastException(block.getClass().getName() + " cannot be cast to a function of arity " + arity);
        }
    }
}
