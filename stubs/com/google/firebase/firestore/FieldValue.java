// Stand-in for Cloud Firestore's FieldValue (firebase-firestore is not served here): a value that an
// update applies to the stored field, as the server does.
package com.google.firebase.firestore;

public final class FieldValue {
    final long increment;

    private FieldValue(long increment) {
        this.increment = increment;
    }

    /** Adds the amount to the stored number; a missing or non-number field counts as 0. */
    public static FieldValue increment(long amount) {
        return new FieldValue(amount);
    }
}
