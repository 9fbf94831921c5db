// Stands in for Firebase's DocumentSnapshot: one document of the local store as read.
package com.google.firebase.firestore;

import java.util.Map;

public class DocumentSnapshot {
    final FirebaseFirestore fs;
    final String path;
    final Map<String, Object> data;

    DocumentSnapshot(FirebaseFirestore fs, String path, Map<String, Object> data) {
        this.fs = fs;
        this.path = path;
        this.data = data;
    }

    public String getId() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public DocumentReference getReference() {
        return new DocumentReference(fs, path);
    }

    public SnapshotMetadata getMetadata() {
        return new SnapshotMetadata();
    }

    public boolean exists() {
        return data != null;
    }

    /** One field's value, or null when the document or the field is missing. */
    public Object get(String field) {
        // A dotted name is one key here; the library's get("a.b") reaches into nested maps.
        return data == null ? null : data.get(field);
    }

    /** The document as a model object (null when it does not exist). */
    public <T> T toObject(Class<T> valueType) {
        return data == null ? null : Mapper.toObject(data, valueType);
    }
}
