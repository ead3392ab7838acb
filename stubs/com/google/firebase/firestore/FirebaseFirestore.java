// Stand-in for Cloud Firestore's FirebaseFirestore (firebase-firestore is not served here, and no
// backend can be reached): documents live in a local in-process store (LocalStore) and the queries
// the app builds run against it. Tasks complete on the main looper.
package com.google.firebase.firestore;

public class FirebaseFirestore {
    private static FirebaseFirestore instance;

    final LocalStore store = new LocalStore();

    private FirebaseFirestore() {
    }

    public static synchronized FirebaseFirestore getInstance() {
        if (instance == null) {
            instance = new FirebaseFirestore();
        }
        return instance;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(this, collectionPath);
    }
}
