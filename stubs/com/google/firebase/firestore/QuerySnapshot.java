// Stand-in for Cloud Firestore (com.google.firebase:firebase-firestore): the documents a query answered, in order.
package com.google.firebase.firestore;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike Firestore's QuerySnapshot, this stub is not Iterable; loop over getDocuments().
 */
public class QuerySnapshot {
    private final Query query;
    private final List<DocumentSnapshot> documents;

    QuerySnapshot(Query query, List<DocumentSnapshot> documents) {
        this.query = query;
        this.documents = documents;
    }

    public Query getQuery() {
        return query;
    }

    public List<DocumentSnapshot> getDocuments() {
        return new ArrayList<>(documents);
    }

    public boolean isEmpty() {
        return documents.isEmpty();
    }

    public int size() {
        return documents.size();
    }
}
