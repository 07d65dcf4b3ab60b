// Stand-in for Cloud Firestore (com.google.firebase:firebase-firestore): helper of the stand-in (the in-memory documents and value rules), not part of the library.
package com.google.firebase.firestore;

import com.google.firebase.Timestamp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class DocumentStore {
    private final TreeMap<String, Map<String, Object>> documents = new TreeMap<>();

    static String normalizePath(String path) {
        if (path == null || path.isEmpty()) throw new IllegalArgumentException("Provided path must not be empty.");
        String p = path;
        while (p.startsWith("/")) p = p.substring(1);
        while (p.endsWith("/")) p = p.substring(0, p.length() - 1);
        if (p.isEmpty() || p.contains("//")) throw new IllegalArgumentException("Invalid path (" + path + "). Paths must not contain // in them.");
        return p;
    }

    static int segments(String path) {
        return path.split("/").length;
    }

    static String lastSegment(String path) {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    synchronized Map<String, Object> read(String path) {
        Map<String, Object> doc = documents.get(path);
        return doc == null ? null : deepCopy(doc);
    }

    synchronized void write(String path, Map<String, Object> data) {
        documents.put(path, deepCopy(data));
    }

    /** The documents directly in the collection at collectionPath, in path order. */
    synchronized List<Map.Entry<String, Map<String, Object>>> children(String collectionPath) {
        List<Map.Entry<String, Map<String, Object>>> out = new ArrayList<>();
        String prefix = collectionPath + "/";
        for (Map.Entry<String, Map<String, Object>> e : documents.tailMap(prefix, true).entrySet()) {
            if (!e.getKey().startsWith(prefix)) break;
            if (e.getKey().indexOf('/', prefix.length()) >= 0) continue;
            out.add(new java.util.AbstractMap.SimpleImmutableEntry<>(e.getKey(), deepCopy(e.getValue())));
        }
        return out;
    }

    // ---- values ----

    /** Brings a written value into the form Firestore stores: whole numbers as Long, fractions as Double, Date as Timestamp. */
    static Object normalize(Object value) {
        // Types outside this method fail, including FieldValue sentinels, GeoPoint,
        // DocumentReference, Blob and plain objects, all of which the library accepts.
        if (value == null || value instanceof String || value instanceof Boolean || value instanceof Timestamp) return value;
        if (value instanceof Long || value instanceof Integer || value instanceof Short || value instanceof Byte) return ((Number) value).longValue();
        if (value instanceof Double || value instanceof Float) return ((Number) value).doubleValue();
        if (value instanceof Date) return new Timestamp((Date) value);
        if (value instanceof byte[]) return ((byte[]) value).clone();
        if (value instanceof Map) {
            Map<String, Object> out = new LinkedHashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                if (!(e.getKey() instanceof String)) throw new IllegalArgumentException("Invalid data. Map keys must be strings: " + e.getKey());
                out.put((String) e.getKey(), normalize(e.getValue()));
            }
            return out;
        }
        if (value instanceof List) {
            List<Object> out = new ArrayList<>();
            // A list may hold lists here; the library rejects nested arrays.
            for (Object o : (List<?>) value) out.add(normalize(o));
            return out;
        }
        if (value instanceof Object[]) return normalize(Arrays.asList((Object[]) value));
        throw new IllegalArgumentException("Invalid data. Unsupported type: " + value.getClass().getName());
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> normalizeMap(Object data) {
        if (!(data instanceof Map)) throw new IllegalArgumentException("Invalid data. Data must be a Map<String, Object>, not " + (data == null ? "null" : data.getClass().getName()));
        return (Map<String, Object>) normalize(data);
    }

    @SuppressWarnings("unchecked")
    static <T> T deepCopy(T value) {
        if (value instanceof Map) {
            Map<String, Object> out = new LinkedHashMap<>();
            for (Map.Entry<String, Object> e : ((Map<String, Object>) value).entrySet()) out.put(e.getKey(), deepCopy(e.getValue()));
            return (T) out;
        }
        if (value instanceof List) {
            List<Object> out = new ArrayList<>();
            for (Object o : (List<Object>) value) out.add(deepCopy(o));
            return (T) out;
        }
        if (value instanceof byte[]) return (T) ((byte[]) value).clone();
        return value;
    }

    /** Reads a dotted field path ("a.b") out of a document's data; null when any part is missing. */
    @SuppressWarnings("unchecked")
    static Object getField(Map<String, Object> data, String fieldPath) {
        Object current = data;
        for (String part : fieldPath.split("\\.")) {
            if (!(current instanceof Map)) return null;
            Map<String, Object> map = (Map<String, Object>) current;
            if (!map.containsKey(part)) return null;
            current = map.get(part);
        }
        return current;
    }

    static boolean hasField(Map<String, Object> data, String fieldPath) {
        Object current = data;
        for (String part : fieldPath.split("\\.")) {
            if (!(current instanceof Map) || !((Map<?, ?>) current).containsKey(part)) return false;
            current = ((Map<?, ?>) current).get(part);
        }
        return true;
    }

    /** Sets a dotted field path, making the maps on the way. */
    @SuppressWarnings("unchecked")
    static void setField(Map<String, Object> data, String fieldPath, Object value) {
        String[] parts = fieldPath.split("\\.");
        Map<String, Object> current = data;
        for (int i = 0; i < parts.length - 1; i++) {
            Object next = current.get(parts[i]);
            if (!(next instanceof Map)) {
                next = new LinkedHashMap<String, Object>();
                current.put(parts[i], next);
            }
            current = (Map<String, Object>) next;
        }
        current.put(parts[parts.length - 1], value);
    }

    @SuppressWarnings("unchecked")
    static void merge(Map<String, Object> target, Map<String, Object> source) {
        for (Map.Entry<String, Object> e : source.entrySet()) {
            Object existing = target.get(e.getKey());
            if (existing instanceof Map && e.getValue() instanceof Map) {
                merge((Map<String, Object>) existing, (Map<String, Object>) e.getValue());
            } else {
                target.put(e.getKey(), e.getValue());
            }
        }
    }

    // ---- ordering, as Firestore orders values of mixed types ----

    private static int typeOrder(Object v) {
        if (v == null) return 0;
        if (v instanceof Boolean) return 1;
        if (v instanceof Number) return 2;
        if (v instanceof Timestamp) return 3;
        if (v instanceof String) return 4;
        if (v instanceof byte[]) return 5;
        if (v instanceof List) return 8;
        return 9;
    }

    @SuppressWarnings("unchecked")
    static int compareValues(Object a, Object b) {
        int ta = typeOrder(a), tb = typeOrder(b);
        if (ta != tb) return Integer.compare(ta, tb);
        switch (ta) {
            case 0:
                return 0;
            case 1:
                return Boolean.compare((Boolean) a, (Boolean) b);
            case 2: {
                Number na = (Number) a, nb = (Number) b;
                if (na instanceof Long && nb instanceof Long) return Long.compare(na.longValue(), nb.longValue());
                // NaN sorts above every other number here, as Double.compare places it; Firestore
                // sorts NaN below all other numbers.
                return Double.compare(na.doubleValue(), nb.doubleValue());
            }
            case 3:
                return ((Timestamp) a).compareTo((Timestamp) b);
            case 4:
                return ((String) a).compareTo((String) b);
            case 5: {
                byte[] x = (byte[]) a, y = (byte[]) b;
                for (int i = 0; i < Math.min(x.length, y.length); i++) {
                    int c = Integer.compare(x[i] & 0xff, y[i] & 0xff);
                    if (c != 0) return c;
                }
                return Integer.compare(x.length, y.length);
            }
            case 8: {
                List<Object> x = (List<Object>) a, y = (List<Object>) b;
                for (int i = 0; i < Math.min(x.size(), y.size()); i++) {
                    int c = compareValues(x.get(i), y.get(i));
                    if (c != 0) return c;
                }
                return Integer.compare(x.size(), y.size());
            }
            default: {
                List<Map.Entry<String, Object>> x = new ArrayList<>(new TreeMap<>((Map<String, Object>) a).entrySet());
                List<Map.Entry<String, Object>> y = new ArrayList<>(new TreeMap<>((Map<String, Object>) b).entrySet());
                for (int i = 0; i < Math.min(x.size(), y.size()); i++) {
                    int c = x.get(i).getKey().compareTo(y.get(i).getKey());
                    if (c == 0) c = compareValues(x.get(i).getValue(), y.get(i).getValue());
                    if (c != 0) return c;
                }
                return Integer.compare(x.size(), y.size());
            }
        }
    }

    static boolean valuesEqual(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            if (a instanceof Double && ((Double) a).isNaN()) return b instanceof Double && ((Double) b).isNaN();
            return compareValues(a, b) == 0;
        }
        if (typeOrder(a) != typeOrder(b)) return false;
        return compareValues(a, b) == 0;
    }
}
