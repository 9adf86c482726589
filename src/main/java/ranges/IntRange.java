/*
 * An IntProgression fixed at step 1; the shared EMPTY, 1..0, stands for every empty range.
 */
package ranges;

/**
 * Ints from first to last, both included, by step 1. EMPTY has first greater than last.
 */
public final class IntRange extends IntProgression {
    public static final IntRange EMPTY = new IntRange(1, 0);

    public IntRange(int first, int last) {
        super(first, last, 1);
    }
}
