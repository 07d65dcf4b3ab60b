// Stand-in for Cloud Firestore (com.google.firebase:firebase-firestore): filters, order, cursor and limit over one collection.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Runs as Firestore does: equality filters, then order by the orderBy fields (documents without such a
 * field are left out; ties go by document id), then the startAfter cursor, then the limit — whatever
 * order the builder calls came in.
 */
public class Query {
    public enum Direction {
        ASCENDING,
        DESCENDING
    }

    final FirebaseFirestore firestore;
    final String collectionPath;
    private final List<Object[]> equalities;
    private final List<Object[]> orderBys;
    private final long limit;
    private final DocumentSnapshot startAfter;

    Query(FirebaseFirestore firestore, String collectionPath) {
        this(firestore, collectionPath, new ArrayList<>(), new ArrayList<>(), -1, null);
    }

    private Query(FirebaseFirestore firestore, String collectionPath, List<Object[]> equalities, List<Object[]> orderBys, long limit, DocumentSnapshot startAfter) {
        this.firestore = firestore;
        this.collectionPath = collectionPath;
        this.equalities = equalities;
        this.orderBys = orderBys;
        this.limit = limit;
        this.startAfter = startAfter;
    }

    public FirebaseFirestore getFirestore() {
        return firestore;
    }

    public Query whereEqualTo(String field, Object value) {
        List<Object[]> eq = new ArrayList<>(equalities);
        eq.add(new Object[] {field, DocumentStore.normalize(value)});
        return new Query(firestore, collectionPath, eq, orderBys, limit, startAfter);
    }

    public Query orderBy(String field) {
        return orderBy(field, Direction.ASCENDING);
    }

    public Query orderBy(String field, Direction direction) {
        List<Object[]> ob = new ArrayList<>(orderBys);
        ob.add(new Object[] {field, direction});
        return new Query(firestore, collectionPath, equalities, ob, limit, startAfter);
    }

    public Query limit(long limit) {
        if (limit <= 0) throw new IllegalArgumentException("Invalid Query. Query limit (" + limit + ") is invalid. Limit must be positive.");
        return new Query(firestore, collectionPath, equalities, orderBys, limit, startAfter);
    }

    public Query startAfter(DocumentSnapshot snapshot) {
        if (!snapshot.exists()) throw new IllegalArgumentException("Can't use a DocumentSnapshot for a document that doesn't exist for startAfter().");
        // Unlike the library, which throws, a snapshot missing an orderBy field is accepted; that
        // field then reads as null, which sorts below every other value, so every match with a
        // non-null value in it counts as after the cursor.
        return new Query(firestore, collectionPath, equalities, orderBys, limit, snapshot);
    }

    public Task<QuerySnapshot> get() {
        return get(Source.DEFAULT);
    }

    public Task<QuerySnapshot> get(Source source) {
        // The source is ignored and the in-memory store is read; the library reads only its cache
        // for Source.CACHE.
        List<DocumentSnapshot> docs = new ArrayList<>();
        for (Map.Entry<String, Map<String, Object>> e : firestore.store.children(collectionPath)) {
            Map<String, Object> data = e.getValue();
            if (!matches(data)) continue;
            docs.add(new DocumentSnapshot(new DocumentReference(firestore, e.getKey()), data));
        }
        Comparator<DocumentSnapshot> order = comparator();
        Collections.sort(docs, order);
        if (startAfter != null) {
            List<DocumentSnapshot> after = new ArrayList<>();
            for (DocumentSnapshot d : docs) if (order.compare(d, startAfter) > 0) after.add(d);
            docs = after;
        }
        if (limit > 0 && docs.size() > limit) docs = new ArrayList<>(docs.subList(0, (int) limit));
        return Tasks.forResult(new QuerySnapshot(this, docs));
    }

    private boolean matches(Map<String, Object> data) {
        for (Object[] eq : equalities) {
            String field = (String) eq[0];
            if (!DocumentStore.hasField(data, field)) return false;
            if (!DocumentStore.valuesEqual(DocumentStore.getField(data, field), eq[1])) return false;
        }
        for (Object[] ob : orderBys) {
            if (!DocumentStore.hasField(data, (String) ob[0])) return false;
        }
        return true;
    }

    private Comparator<DocumentSnapshot> comparator() {
        return (a, b) -> {
            Direction last = Direction.ASCENDING;
            for (Object[] ob : orderBys) {
                String field = (String) ob[0];
                last = (Direction) ob[1];
                int c = DocumentStore.compareValues(a.get(field), b.get(field));
                if (c != 0) return last == Direction.DESCENDING ? -c : c;
            }
            int c = a.getReference().getPath().compareTo(b.getReference().getPath());
            return last == Direction.DESCENDING ? -c : c;
        };
    }
}
