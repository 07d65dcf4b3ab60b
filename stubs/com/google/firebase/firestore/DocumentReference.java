// Stand-in for Cloud Firestore (com.google.firebase:firebase-firestore): a document path in the in-memory store.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.LinkedHashMap;
import java.util.Map;

public class DocumentReference {
    private final FirebaseFirestore firestore;
    private final String path;

    DocumentReference(FirebaseFirestore firestore, String path) {
        this.firestore = firestore;
        this.path = path;
    }

    public String getId() {
        return DocumentStore.lastSegment(path);
    }

    public String getPath() {
        return path;
    }

    public FirebaseFirestore getFirestore() {
        return firestore;
    }

    public CollectionReference collection(String collectionPath) {
        return firestore.collection(path + "/" + DocumentStore.normalizePath(collectionPath));
    }

    public Task<DocumentSnapshot> get() {
        return get(Source.DEFAULT);
    }

    public Task<DocumentSnapshot> get(Source source) {
        // The source is ignored and the in-memory document is read; the library reads only its
        // cache for Source.CACHE.
        return Tasks.forResult(new DocumentSnapshot(this, firestore.store.read(path)));
    }

    /** Replaces the document with data (a Map). */
    public Task<Void> set(Object data) {
        try {
            // Only Map data is accepted, and bad data gives a failed task, where the library also
            // maps plain objects and throws IllegalArgumentException at the call.
            firestore.store.write(path, DocumentStore.normalizeMap(data));
            return Tasks.forResult(null);
        } catch (IllegalArgumentException e) {
            return Tasks.forException(e);
        }
    }

    public Task<Void> set(Object data, SetOptions options) {
        if (!options.merge) return set(data);
        try {
            Map<String, Object> incoming = DocumentStore.normalizeMap(data);
            synchronized (firestore.store) {
                Map<String, Object> current = firestore.store.read(path);
                if (current == null) current = new LinkedHashMap<>();
                DocumentStore.merge(current, incoming);
                firestore.store.write(path, current);
            }
            return Tasks.forResult(null);
        } catch (IllegalArgumentException e) {
            return Tasks.forException(e);
        }
    }

    /** Changes the given fields (dotted paths reach into maps); fails with NOT_FOUND when the document does not exist. */
    public Task<Void> update(Map<String, Object> data) {
        try {
            synchronized (firestore.store) {
                Map<String, Object> current = firestore.store.read(path);
                if (current == null) {
                    return Tasks.forException(new FirebaseFirestoreException("No document to update: " + path, FirebaseFirestoreException.Code.NOT_FOUND));
                }
                for (Map.Entry<String, Object> e : data.entrySet()) {
                    DocumentStore.setField(current, e.getKey(), DocumentStore.normalize(e.getValue()));
                }
                firestore.store.write(path, current);
            }
            return Tasks.forResult(null);
        } catch (IllegalArgumentException e) {
            return Tasks.forException(e);
        }
    }

    public Task<Void> update(String field, Object value, Object... moreFieldsAndValues) {
        if (moreFieldsAndValues.length % 2 != 0) throw new IllegalArgumentException("Missing value in call to update().  There must be an even number of arguments that alternate between field names and values");
        Map<String, Object> data = new LinkedHashMap<>();
        data.put(field, value);
        // Names must be Strings here; the library also accepts FieldPath names.
        for (int i = 0; i < moreFieldsAndValues.length; i += 2) data.put((String) moreFieldsAndValues[i], moreFieldsAndValues[i + 1]);
        return update(data);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DocumentReference && ((DocumentReference) o).firestore == firestore && ((DocumentReference) o).path.equals(path);
    }

    @Override
    public int hashCode() {
        return path.hashCode();
    }
}
