// Stand-in for Firebase Realtime Database's DataSnapshot: one node of the local JSON document,
// mapped with Gson. A missing node gives null from every getValue.
package com.google.firebase.database;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class DataSnapshot {
    private static final Gson GSON = new Gson();
    private final JsonElement node;

    DataSnapshot(JsonElement node) {
        this.node = node;
    }

    /** The node as plain Java values (Map, List, String, Double, Boolean), or null. */
    public Object getValue() {
        return node == null ? null : GSON.fromJson(node, Object.class);
    }

    public <T> T getValue(Class<T> valueType) {
        return node == null ? null : GSON.fromJson(node, valueType);
    }

    /** Maps the node to the type argument the indicator's subclass gives. */
    public <T> T getValue(GenericTypeIndicator<T> indicator) {
        if (node == null) {
            return null;
        }
        Class<?> c = indicator.getClass();
        while (c.getSuperclass() != GenericTypeIndicator.class) {
            c = c.getSuperclass();
        }
        Type type = ((ParameterizedType) c.getGenericSuperclass()).getActualTypeArguments()[0];
        return GSON.fromJson(node, type);
    }
}
