// Stands in for Firebase's CollectionReference: a collection path of the local store.
package com.google.firebase.firestore;

import java.security.SecureRandom;

public class CollectionReference extends Query {
    private static final String ID_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    CollectionReference(FirebaseFirestore fs, String path) {
        super(fs, Store.clean(path));
        if (this.path.isEmpty() || this.path.split("/").length % 2 == 0) {
            throw new IllegalArgumentException("Invalid collection path: " + path);
        }
    }

    /** A new document with a random 20-character id. */
    public DocumentReference document() {
        StringBuilder id = new StringBuilder();
        for (int i = 0; i < 20; i++) id.append(ID_CHARS.charAt(RANDOM.nextInt(ID_CHARS.length())));
        return document(id.toString());
    }

    public DocumentReference document(String id) {
        return new DocumentReference(fs, path + "/" + Store.clean(id));
    }
}
