// Stands in for Firebase's StorageReference: a file under <filesDir>/storage. Writes and deletes
// happen at once (in call order); their tasks complete on the main looper. Download URLs are
// file:// Uris.
package com.google.firebase.storage;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class StorageReference {
    final FirebaseStorage storage;
    private final String path; // without leading slash

    StorageReference(FirebaseStorage storage, String path) {
        this.storage = storage;
        this.path = path;
    }

    public StorageReference child(String pathString) {
        StringBuilder b = new StringBuilder(path);
        for (String part : pathString.split("/")) {
            if (part.isEmpty()) continue;
            if (b.length() > 0) b.append('/');
            b.append(part);
        }
        return new StorageReference(storage, b.toString());
    }

    public String getPath() {
        return "/" + path;
    }

    File file() {
        return new File(storage.root, path);
    }

    public UploadTask putBytes(byte[] bytes) {
        Exception error = null;
        File file = file();
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        } catch (IOException e) {
            error = e;
        }
        return new UploadTask(this, bytes.length, error);
    }

    public Task<Uri> getDownloadUrl() {
        File file = file();
        // A missing file fails with FileNotFoundException here and in delete, whereas Firebase
        // fails with a StorageException with the object-not-found code.
        return done(Uri.fromFile(file), file.isFile() ? null : new FileNotFoundException("Object does not exist at location " + getPath()));
    }

    public Task<Void> delete() {
        File file = file();
        return done(null, file.isFile() && file.delete() ? null : new FileNotFoundException("Object does not exist at location " + getPath()));
    }

    static <T> Task<T> done(T result, Exception error) {
        TaskCompletionSource<T> source = new TaskCompletionSource<>();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (error != null) source.setException(error);
            else source.setResult(result);
        });
        return source.getTask();
    }
}
