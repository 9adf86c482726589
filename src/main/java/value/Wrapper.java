/*
 * An immutable holder of one WrappedValue, set at construction.
 */
package value;

/**
 * Keeps the value it was made with.
 */
public final class Wrapper {
    public final WrappedValue value;

    public Wrapper(WrappedValue value) {
        this.value = value;
    }
}
