// Stands in for Firebase's QueryDocumentSnapshot: a document found by a local query.
package com.google.firebase.firestore;

import java.util.Map;

public class QueryDocumentSnapshot extends DocumentSnapshot {
    QueryDocumentSnapshot(FirebaseFirestore fs, String path, Map<String, Object> data) {
        super(fs, path, data);
    }
}
