package value;

/**
 * A value that a Wrapper can hold.
 */
public interface WrappedValue {
}
