// Stands in for Firebase's FirebaseStorage: files are kept on the device under
// <filesDir>/storage/<path>.
package com.google.firebase.storage;

import android.content.Context;

import java.io.File;

public class FirebaseStorage {
    final File root;

    private FirebaseStorage(File root) {
        this.root = root;
    }

    public static FirebaseStorage getInstance() {
        try {
            Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            // Builds a new instance on every call, whereas Firebase returns one shared instance.
            if (app != null) return new FirebaseStorage(new File(((Context) app).getFilesDir(), "storage"));
        } catch (ReflectiveOperationException ignored) {
        }
        throw new IllegalStateException("No application is running");
    }

    public StorageReference getReference() {
        return new StorageReference(this, "");
    }
}
