/*
 * An immutable wrapper for one int that is fixed at construction.
 */
package tokens;

/**
 * A constant that keeps one int value.
 */
public final class IntToken {
    public final int value;

    public IntToken(int value) {
        this.value = value;
    }
}
