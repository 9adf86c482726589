// Stand-in for Firebase Realtime Database's FirebaseDatabase (firebase-database is not served):
// every instance, whatever its URL, serves one local JSON document. The document's path is the
// system property firebase.database.file, else stubs/firebase-db.json under the working directory.
package com.google.firebase.database;

import java.nio.file.Path;
import java.nio.file.Paths;

public class FirebaseDatabase {
    private static final String FILE_PROPERTY = "firebase.database.file";
    private static final String DEFAULT_FILE = "stubs/firebase-db.json";

    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    private FirebaseDatabase() {
    }

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    /** The URL (null included) is ignored: every database serves the same document. */
    public static FirebaseDatabase getInstance(String url) {
        return INSTANCE;
    }

    /**
     * Firebase turns on disk caching here and throws if the instance is already in use; this
     * method does nothing and never throws.
     */
    public void setPersistenceEnabled(boolean enabled) {
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(path);
    }

    static Path documentPath() {
        return Paths.get(System.getProperty(FILE_PROPERTY, DEFAULT_FILE));
    }
}
