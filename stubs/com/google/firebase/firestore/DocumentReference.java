// Stands in for Firebase's DocumentReference: reads and writes one document of the local store;
// writes are applied at once and their tasks complete on the main looper.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

public class DocumentReference {
    final FirebaseFirestore fs;
    final String path;

    DocumentReference(FirebaseFirestore fs, String path) {
        this.fs = fs;
        this.path = Store.clean(path);
        if (this.path.split("/").length % 2 != 0) throw new IllegalArgumentException("Invalid document path: " + path);
    }

    public String getId() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public CollectionReference collection(String path) {
        return new CollectionReference(fs, this.path + "/" + path);
    }

    DocumentSnapshot snapshot() {
        return new DocumentSnapshot(fs, path, fs.store.get(path));
    }

    public Task<DocumentSnapshot> get() {
        return Store.done(snapshot(), null);
    }

    /** Replaces the whole document with a model object or a map. */
    public Task<Void> set(Object data) {
        fs.store.put(path, Mapper.toDocument(data));
        return Store.done(null, null);
    }

    /** Sets the given fields ("a.b" reaches into nested maps); the document must exist. */
    @SuppressWarnings("unchecked")
    public Task<Void> update(Map<String, Object> fields) {
        Map<String, Object> data = fs.store.get(path);
        if (data == null) return Store.done(null, new FirebaseFirestoreException("NOT_FOUND: No document to update: " + path));
        for (Map.Entry<String, Object> e : fields.entrySet()) {
            String[] keys = e.getKey().split("\\.");
            Map<String, Object> target = data;
            for (int i = 0; i < keys.length - 1; i++) {
                Object next = target.get(keys[i]);
                if (!(next instanceof Map)) {
                    next = new LinkedHashMap<String, Object>();
                    target.put(keys[i], next);
                }
                target = (Map<String, Object>) next;
            }
            target.put(keys[keys.length - 1], Mapper.toStore(e.getValue()));
        }
        fs.store.put(path, data);
        return Store.done(null, null);
    }

    public Task<Void> update(String field, Object value, Object... moreFieldsAndValues) {
        Map<String, Object> fields = new LinkedHashMap<>();
        fields.put(field, value);
        // An unpaired trailing argument is dropped, where the library throws
        // IllegalArgumentException; a FieldPath key fails the String cast.
        for (int i = 0; i + 1 < moreFieldsAndValues.length; i += 2) {
            fields.put((String) moreFieldsAndValues[i], moreFieldsAndValues[i + 1]);
        }
        return update(fields);
    }

    public Task<Void> delete() {
        fs.store.put(path, null);
        return Store.done(null, null);
    }

    /** Calls back with the current document right away, then whenever it changes. */
    public ListenerRegistration addSnapshotListener(EventListener<DocumentSnapshot> listener) {
        Store.Watch watch = new Store.Watch() {
            boolean first = true;
            Map<String, Object> last;

            @Override
            void check() {
                Map<String, Object> now = fs.store.get(path);
                if (!first && Objects.equals(now, last)) return;
                first = false;
                last = now;
                // The error argument is always null; the library can report failures here.
                listener.onEvent(new DocumentSnapshot(fs, path, Store.copy(now)), null);
            }
        };
        return Query.watch(fs.store, watch);
    }
}
