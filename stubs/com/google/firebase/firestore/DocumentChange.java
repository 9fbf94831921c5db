// Stands in for Firebase's DocumentChange: a document added, changed or removed since the
// listener's previous snapshot (every document on a first snapshot or a get()).
package com.google.firebase.firestore;

/**
 * Carries no change type or indexes.
 */
public class DocumentChange {
    private final QueryDocumentSnapshot document;

    DocumentChange(QueryDocumentSnapshot document) {
        this.document = document;
    }

    public QueryDocumentSnapshot getDocument() {
        return document;
    }
}
