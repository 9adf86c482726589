/*
 * A non-instantiable class that forwards constructor formatting to Gson's internal
 * ReflectionHelper, so callers need not import Gson's internal package.
 */
package reflect;

import java.lang.reflect.Constructor;

public final class ReflectionHelper {
    private ReflectionHelper() {
    }

    /**
     * The declaring class and parameter types, as Gson writes them in its messages.
     */
    public static String constructorToString(Constructor constructor) {
        return com.google.gson.internal.reflect.ReflectionHelper.constructorToString(constructor);
    }
}
