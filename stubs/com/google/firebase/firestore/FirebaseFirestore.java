// Stands in for Firebase's FirebaseFirestore: a local document store kept in the app's files dir
// (see Store); one instance per files dir, so each (test) application gets its own data.
package com.google.firebase.firestore;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class FirebaseFirestore {
    private static final Map<String, FirebaseFirestore> INSTANCES = new HashMap<>();
    final Store store;

    private FirebaseFirestore(Store store) {
        this.store = store;
    }

    public static synchronized FirebaseFirestore getInstance() {
        File file = new File(Store.app().getFilesDir(), "firestore.json");
        FirebaseFirestore fs = INSTANCES.get(file.getPath());
        if (fs == null) {
            fs = new FirebaseFirestore(new Store(file));
            INSTANCES.put(file.getPath(), fs);
        }
        return fs;
    }

    public CollectionReference collection(String path) {
        return new CollectionReference(this, path);
    }
}
