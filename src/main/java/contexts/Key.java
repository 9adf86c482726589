package contexts;

/**
 * Identifies a kind of context element; keys are compared as objects.
 */
public class Key {
}
