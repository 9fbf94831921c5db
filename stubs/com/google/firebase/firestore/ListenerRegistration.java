// Stands in for Firebase's ListenerRegistration: stops a local snapshot listener.
package com.google.firebase.firestore;

public interface ListenerRegistration {
    void remove();
}
