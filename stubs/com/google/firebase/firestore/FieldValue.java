// Stands in for Firebase's FieldValue: serverTimestamp() becomes the write time when stored.
package com.google.firebase.firestore;

/**
 * Offers only serverTimestamp.
 */
public final class FieldValue {
    private FieldValue() {
    }

    public static FieldValue serverTimestamp() {
        return new FieldValue();
    }
}
