// Stand-in for Firebase Realtime Database's DatabaseReference: a path into the local JSON
// document. Each added listener gets one read of the node, on the main looper after the call
// returns; the file is read again for every listener, so a changed file is seen by the next one.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

/**
 * Firebase calls onDataChange again on every later change until the listener is removed; here each
 * listener gets one snapshot and is never called after it.
 */
public class DatabaseReference {
    private final String path;
    private final Set<ValueEventListener> listeners =
            Collections.synchronizedSet(Collections.newSetFromMap(new IdentityHashMap<>()));

    DatabaseReference(String path) {
        this.path = path == null ? "" : path;
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        listeners.add(listener);
        new Handler(Looper.getMainLooper()).post(() -> {
            // removed before delivery: nothing to tell
            if (!listeners.contains(listener)) {
                return;
            }
            JsonElement node;
            try {
                String text = new String(Files.readAllBytes(FirebaseDatabase.documentPath()), StandardCharsets.UTF_8);
                node = walk(JsonParser.parseString(text));
            } catch (IOException | RuntimeException e) {
                // A file that cannot be read or parsed ends in onCancelled, and that listener gets
                // no snapshot.
                listener.onCancelled(new DatabaseError("Cannot read database document "
                        + FirebaseDatabase.documentPath().toAbsolutePath() + ": " + e));
                return;
            }
            listener.onDataChange(new DataSnapshot(node));
        });
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        listeners.remove(listener);
    }

    /** Follows the path's segments from the root; null when a segment is missing. */
    private JsonElement walk(JsonElement node) {
        for (String segment : path.split("/")) {
            if (segment.isEmpty()) {
                continue;
            }
            if (node != null && node.isJsonObject()) {
                node = node.getAsJsonObject().get(segment);
            } else if (node != null && node.isJsonArray() && segment.matches("\\d+")
                    && Integer.parseInt(segment) < node.getAsJsonArray().size()) {
                node = node.getAsJsonArray().get(Integer.parseInt(segment));
            } else {
                return null;
            }
        }
        return node == null || node.isJsonNull() ? null : node;
    }
}
