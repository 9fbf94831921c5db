// Stands in for Firebase's FirebaseFirestoreException: the error of a failed local operation.
package com.google.firebase.firestore;

/**
 * Carries no error code.
 */
public class FirebaseFirestoreException extends Exception {
    public FirebaseFirestoreException(String message) {
        super(message);
    }
}
