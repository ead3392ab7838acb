// Part of the Cloud Firestore stand-in (firebase-firestore is not served here): the in-process
// document store behind FirebaseFirestore, with the value rules of Firestore (whole numbers are
// kept as Long, fractions as Double) and the ordering its queries use.
package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.Timestamp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class LocalStore {
    /** collection path -> document id -> fields */
    private final Map<String, Map<String, Map<String, Object>>> collections = new HashMap<>();

    synchronized Map<String, Object> read(String collection, String id) {
        Map<String, Map<String, Object>> documents = collections.get(collection);
        Map<String, Object> fields = documents != null ? documents.get(id) : null;
        return fields != null ? new HashMap<>(fields) : null;
    }

    synchronized void write(String collection, String id, Map<String, Object> fields) {
        Map<String, Map<String, Object>> documents = collections.get(collection);
        if (documents == null) {
            documents = new LinkedHashMap<>();
            collections.put(collection, documents);
        }
        documents.put(id, normalize(fields));
    }

    /** Merges the fields into an existing document, applying increments; false when there is none. */
    synchronized boolean merge(String collection, String id, Map<String, Object> fields) {
        Map<String, Map<String, Object>> documents = collections.get(collection);
        Map<String, Object> current = documents != null ? documents.get(id) : null;
        if (current == null) {
            return false;
        }
        for (Map.Entry<String, Object> entry : normalize(fields).entrySet()) {
            Object value = entry.getValue();
            if (value instanceof FieldValue) {
                Object stored = current.get(entry.getKey());
                value = (stored instanceof Number ? ((Number) stored).longValue() : 0L) + ((FieldValue) value).increment;
            }
            current.put(entry.getKey(), value);
        }
        return true;
    }

    /** A copy of every document of the collection, as id -> fields. */
    synchronized Map<String, Map<String, Object>> readAll(String collection) {
        Map<String, Map<String, Object>> copy = new LinkedHashMap<>();
        Map<String, Map<String, Object>> documents = collections.get(collection);
        if (documents != null) {
            for (Map.Entry<String, Map<String, Object>> entry : documents.entrySet()) {
                copy.put(entry.getKey(), new HashMap<>(entry.getValue()));
            }
        }
        return copy;
    }

    private static Map<String, Object> normalize(Map<String, Object> fields) {
        Map<String, Object> result = new HashMap<>();
        for (Map.Entry<String, Object> entry : fields.entrySet()) {
            result.put(entry.getKey(), normalizeValue(entry.getValue()));
        }
        return result;
    }

    @SuppressWarnings("unchecked")
    private static Object normalizeValue(Object value) {
        if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            return ((Number) value).longValue();
        }
        if (value instanceof Float) {
            return ((Float) value).doubleValue();
        }
        if (value instanceof Map) {
            return normalize((Map<String, Object>) value);
        }
        if (value instanceof List) {
            List<Object> list = new ArrayList<>();
            for (Object item : (List<Object>) value) {
                list.add(normalizeValue(item));
            }
            return list;
        }
        return value;
    }

    /**
     * Compares two field values of the same kind (numbers, strings, booleans, timestamps, geo
     * points); null when the kinds differ, since Firestore filters never match across kinds.
     */
    static Integer compare(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        if (a instanceof String && b instanceof String) {
            return ((String) a).compareTo((String) b);
        }
        if (a instanceof Boolean && b instanceof Boolean) {
            return ((Boolean) a).compareTo((Boolean) b);
        }
        if (a instanceof Timestamp && b instanceof Timestamp) {
            return ((Timestamp) a).compareTo((Timestamp) b);
        }
        if (a instanceof GeoPoint && b instanceof GeoPoint) {
            return ((GeoPoint) a).compareTo((GeoPoint) b);
        }
        return null;
    }

    /** The rank of a value's kind in Firestore's ordering (null, boolean, number, ...). */
    static int kindRank(Object value) {
        if (value == null) return 0;
        if (value instanceof Boolean) return 1;
        if (value instanceof Number) return 2;
        if (value instanceof Timestamp) return 3;
        if (value instanceof String) return 4;
        if (value instanceof GeoPoint) return 5;
        if (value instanceof List) return 6;
        return 7;
    }

    /** A task that completes on the main looper with the result, or fails with the error. */
    static <T> Task<T> complete(T result, Exception error) {
        TaskCompletionSource<T> source = new TaskCompletionSource<>();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (error != null) {
                source.setException(error);
            } else {
                source.setResult(result);
            }
        });
        return source.getTask();
    }
}
