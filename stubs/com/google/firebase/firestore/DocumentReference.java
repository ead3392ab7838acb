// Stand-in for Cloud Firestore's DocumentReference (firebase-firestore is not served here): reads
// and writes one document of the local store of the FirebaseFirestore stand-in.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;

import java.util.Map;

public class DocumentReference {
    private final FirebaseFirestore firestore;
    private final String collectionPath;
    private final String id;

    DocumentReference(FirebaseFirestore firestore, String collectionPath, String id) {
        this.firestore = firestore;
        this.collectionPath = collectionPath;
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public Task<DocumentSnapshot> get() {
        return LocalStore.complete(new DocumentSnapshot(this, firestore.store.read(collectionPath, id)), null);
    }

    /** Replaces the whole document with the given fields. */
    public Task<Void> set(Map<String, Object> data) {
        firestore.store.write(collectionPath, id, data);
        return LocalStore.complete(null, null);
    }

    /** Changes the given fields; fails when the document does not exist. */
    public Task<Void> update(Map<String, Object> data) {
        if (!firestore.store.merge(collectionPath, id, data)) {
            return LocalStore.complete(null, new IllegalStateException(
                "NOT_FOUND: No document to update: " + collectionPath + "/" + id));
        }
        return LocalStore.complete(null, null);
    }
}
