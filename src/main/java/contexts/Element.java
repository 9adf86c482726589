/*
 * A lone element answers a key lookup through CoroutineUtilsKt.getElement, passing itself and the
 * key.
 */
package contexts;

import app.intview.CoroutineUtilsKt;

/**
 * One entry of a context, which is also a context holding only itself.
 */
public interface Element extends CoroutineContext {
    Key getKey();

    @Override
    default Element get(Key key) {
        return CoroutineUtilsKt.getElement(this, key);
    }
}
