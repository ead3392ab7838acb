// Stand-in for Cloud Firestore's DocumentSnapshot (firebase-firestore is not served here): the
// fields of one document of the local store, as read at one moment.
package com.google.firebase.firestore;

import java.util.HashMap;
import java.util.Map;

public class DocumentSnapshot {
    private final DocumentReference reference;
    private final Map<String, Object> fields;

    DocumentSnapshot(DocumentReference reference, Map<String, Object> fields) {
        this.reference = reference;
        this.fields = fields;
    }

    public String getId() {
        return reference.getId();
    }

    public boolean exists() {
        return fields != null;
    }

    /** The fields, or null when the document does not exist. */
    public Map<String, Object> getData() {
        return fields != null ? new HashMap<>(fields) : null;
    }

    public Object get(String field) {
        return fields != null ? fields.get(field) : null;
    }

    public String getString(String field) {
        return (String) get(field);
    }

    public Long getLong(String field) {
        Number value = (Number) get(field);
        return value != null ? value.longValue() : null;
    }

    public Double getDouble(String field) {
        Number value = (Number) get(field);
        return value != null ? value.doubleValue() : null;
    }

    public Boolean getBoolean(String field) {
        return (Boolean) get(field);
    }

    public GeoPoint getGeoPoint(String field) {
        return (GeoPoint) get(field);
    }
}
