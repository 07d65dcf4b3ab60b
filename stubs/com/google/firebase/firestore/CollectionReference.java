// Stand-in for Cloud Firestore (com.google.firebase:firebase-firestore): a collection path in the in-memory store.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.security.SecureRandom;

public class CollectionReference extends Query {
    private static final String AUTO_ID_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    CollectionReference(FirebaseFirestore firestore, String path) {
        super(firestore, path);
    }

    public String getId() {
        return DocumentStore.lastSegment(collectionPath);
    }

    public String getPath() {
        return collectionPath;
    }

    public DocumentReference document(String documentPath) {
        return firestore.document(collectionPath + "/" + DocumentStore.normalizePath(documentPath));
    }

    /** A new document with a random 20-character id. */
    public DocumentReference document() {
        StringBuilder id = new StringBuilder();
        for (int i = 0; i < 20; i++) id.append(AUTO_ID_CHARS.charAt(RANDOM.nextInt(AUTO_ID_CHARS.length())));
        return document(id.toString());
    }

    public Task<DocumentReference> add(Object data) {
        DocumentReference ref = document();
        Task<Void> write = ref.set(data);
        // The task here is already complete when returned; the library's task completes only once
        // the server accepts the write.
        if (!write.isSuccessful()) return Tasks.forException(write.getException());
        return Tasks.forResult(ref);
    }
}
