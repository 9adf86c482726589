/*
 * Each key is a distinct instance, so a lookup matches by reference.
 */
package keys;

import contexts.Key;

/**
 * The keys context elements are stored under.
 */
public final class ContextKeys {
    public static final Key EXCEPTION_HANDLER = new Key();

    private ContextKeys() {
    }
}
