// Stand-in for Cloud Firestore (com.google.firebase:firebase-firestore): a working document store kept in this JVM, one per FirebaseApp.
package com.google.firebase.firestore;

import com.google.firebase.FirebaseApp;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Documents live in memory for the life of the JVM; a run or a test fills them through this same API
 * (set / update / add) and the app reads them back with get and queries.
 */
public class FirebaseFirestore {
    private static final Map<FirebaseApp, FirebaseFirestore> INSTANCES = new WeakHashMap<>();

    final DocumentStore store = new DocumentStore();

    private FirebaseFirestore() {
    }

    public static FirebaseFirestore getInstance() {
        return getInstance(FirebaseApp.getInstance());
    }

    public static FirebaseFirestore getInstance(FirebaseApp app) {
        synchronized (INSTANCES) {
            FirebaseFirestore db = INSTANCES.get(app);
            if (db == null) {
                db = new FirebaseFirestore();
                INSTANCES.put(app, db);
            }
            return db;
        }
    }

    public CollectionReference collection(String collectionPath) {
        String path = DocumentStore.normalizePath(collectionPath);
        if (DocumentStore.segments(path) % 2 != 1) throw new IllegalArgumentException("Invalid collection reference. Collection references must have an odd number of segments, but " + collectionPath + " has " + DocumentStore.segments(path));
        return new CollectionReference(this, path);
    }

    public DocumentReference document(String documentPath) {
        String path = DocumentStore.normalizePath(documentPath);
        if (DocumentStore.segments(path) % 2 != 0) throw new IllegalArgumentException("Invalid document reference. Document references must have an even number of segments, but " + documentPath + " has " + DocumentStore.segments(path));
        return new DocumentReference(this, path);
    }
}
