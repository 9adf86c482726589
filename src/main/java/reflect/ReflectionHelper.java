package reflect;

import java.lang.reflect.Constructor;

import settings.AppSettings;

public final class ReflectionHelper {
    /**
     * Read by MultiCallbackAdapter.construct and never set.
     */
    public static AppSettings settings;

    private ReflectionHelper() {
    }

    /**
     * The declaring class and parameter types, as Gson writes them in its messages.
     */
    public static String constructorToString(Constructor constructor) {
        return com.google.gson.internal.reflect.ReflectionHelper.constructorToString(constructor);
    }
}
