package contexts;

/**
 * A set of elements, one per key.
 */
public interface CoroutineContext {
    /**
     * Returns the element stored under key, or null.
     */
    Element get(Key key);
}
