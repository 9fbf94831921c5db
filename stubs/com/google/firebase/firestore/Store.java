// Stands in for the Firestore back end: every document of the app, kept in memory and in
// <filesDir>/firestore.json (seeded from /firestore-seed.json when empty), plus the live
// snapshot listeners. Not part of the Firestore API.
package com.google.firebase.firestore;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.Timestamp;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class Store {
    /** Documents by full path ("inst1/users/userProfile/abc"), sorted so a collection is a range. */
    final TreeMap<String, Map<String, Object>> docs = new TreeMap<>();
    final List<Watch> watches = new ArrayList<>();
    private final File file;

    /** A snapshot listener; check() compares the current result with the last one it delivered. */
    abstract static class Watch {
        boolean removed;
        abstract void check();
    }

    Store(File file) {
        this.file = file;
        try {
            if (file.exists()) {
                try (InputStream in = new FileInputStream(file)) { load(in); }
            }
            // Seeding from a bundled resource when no document is stored has no Firestore
            // counterpart, where the data comes from the project's database.
            if (docs.isEmpty()) {
                InputStream seed = Store.class.getResourceAsStream("/firestore-seed.json");
                if (seed != null) try (InputStream in = seed) { load(in); }
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read " + file, e);
        }
    }

    /** The running application's context (there is no Application subclass to hand it over). */
    static Context app() {
        try {
            Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            if (app != null) return (Context) app;
        } catch (ReflectiveOperationException ignored) {
        }
        throw new IllegalStateException("No application is running");
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /** A task that completes on the main looper, after the call that made it has returned. */
    static <T> Task<T> done(T result, Exception error) {
        TaskCompletionSource<T> source = new TaskCompletionSource<>();
        post(() -> {
            if (error != null) source.setException(error);
            else source.setResult(result);
        });
        return source.getTask();
    }

    /** Path without leading, trailing or doubled slashes. */
    static String clean(String path) {
        StringBuilder b = new StringBuilder();
        for (String part : path.split("/")) {
            if (part.isEmpty()) continue;
            if (b.length() > 0) b.append('/');
            b.append(part);
        }
        return b.toString();
    }

    Map<String, Object> get(String path) {
        Map<String, Object> data = docs.get(path);
        return data == null ? null : copy(data);
    }

    /** Writes (or, with null, deletes) a document, saves the file and wakes the listeners. */
    void put(String path, Map<String, Object> data) {
        if (data == null) docs.remove(path);
        else docs.put(path, copy(data));
        // The whole store is rewritten to the file on the caller's thread before put returns,
        // whereas Firestore commits writes in the background.
        save();
        post(() -> {
            for (Watch w : new ArrayList<>(watches)) if (!w.removed) w.check();
        });
    }

    /** The documents directly inside a collection, by id. */
    Map<String, Map<String, Object>> children(String collection) {
        Map<String, Map<String, Object>> out = new LinkedHashMap<>();
        String prefix = collection + "/";
        for (Map.Entry<String, Map<String, Object>> e : docs.subMap(prefix, collection + "0").entrySet()) {
            if (e.getKey().indexOf('/', prefix.length()) < 0) out.put(e.getKey(), copy(e.getValue()));
        }
        return out;
    }

    @SuppressWarnings("unchecked")
    static <T> T copy(T value) {
        if (value instanceof Map) {
            Map<String, Object> out = new LinkedHashMap<>();
            for (Map.Entry<String, Object> e : ((Map<String, Object>) value).entrySet()) out.put(e.getKey(), copy(e.getValue()));
            return (T) out;
        }
        if (value instanceof List) {
            List<Object> out = new ArrayList<>();
            for (Object o : (List<Object>) value) out.add(copy(o));
            return (T) out;
        }
        return value;
    }

    // ---- JSON file: Timestamps are {"__ts":[seconds,nanos]}, GeoPoints {"__geo":[lat,lng]}.

    private void save() {
        File tmp = new File(file.getPath() + ".tmp");
        try (JsonWriter w = new JsonWriter(new OutputStreamWriter(new FileOutputStream(tmp), StandardCharsets.UTF_8))) {
            w.setLenient(true);
            w.beginObject();
            for (Map.Entry<String, Map<String, Object>> e : docs.entrySet()) {
                w.name(e.getKey());
                write(w, e.getValue());
            }
            w.endObject();
        } catch (IOException e) {
            throw new IllegalStateException("Cannot write " + file, e);
        }
        if (!tmp.renameTo(file)) throw new IllegalStateException("Cannot write " + file);
    }

    @SuppressWarnings("unchecked")
    private static void write(JsonWriter w, Object v) throws IOException {
        if (v == null) w.nullValue();
        else if (v instanceof String) w.value((String) v);
        else if (v instanceof Boolean) w.value((Boolean) v);
        else if (v instanceof Long) w.value((long) (Long) v);
        else if (v instanceof Double) w.value((double) (Double) v);
        else if (v instanceof Timestamp) {
            w.beginObject().name("__ts").beginArray();
            w.value(((Timestamp) v).getSeconds()).value(((Timestamp) v).getNanoseconds());
            w.endArray().endObject();
        } else if (v instanceof GeoPoint) {
            w.beginObject().name("__geo").beginArray();
            w.value(((GeoPoint) v).getLatitude()).value(((GeoPoint) v).getLongitude());
            w.endArray().endObject();
        } else if (v instanceof List) {
            w.beginArray();
            for (Object o : (List<Object>) v) write(w, o);
            w.endArray();
        } else {
            w.beginObject();
            for (Map.Entry<String, Object> e : ((Map<String, Object>) v).entrySet()) {
                w.name(e.getKey());
                write(w, e.getValue());
            }
            w.endObject();
        }
    }

    @SuppressWarnings("unchecked")
    private void load(InputStream in) throws IOException {
        JsonReader r = new JsonReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        r.setLenient(true);
        r.beginObject();
        while (r.hasNext()) {
            String path = clean(r.nextName());
            docs.put(path, (Map<String, Object>) read(r));
        }
        r.endObject();
    }

    @SuppressWarnings("unchecked")
    private static Object read(JsonReader r) throws IOException {
        JsonToken t = r.peek();
        switch (t) {
            case NULL: r.nextNull(); return null;
            case BOOLEAN: return r.nextBoolean();
            case STRING: return r.nextString();
            case NUMBER: {
                String n = r.nextString();
                return n.contains(".") || n.contains("e") || n.contains("E")
                        ? (Object) Double.parseDouble(n) : (Object) Long.parseLong(n);
            }
            case BEGIN_ARRAY: {
                List<Object> list = new ArrayList<>();
                r.beginArray();
                while (r.hasNext()) list.add(read(r));
                r.endArray();
                return list;
            }
            default: {
                Map<String, Object> map = new LinkedHashMap<>();
                r.beginObject();
                while (r.hasNext()) map.put(r.nextName(), read(r));
                r.endObject();
                Object ts = map.get("__ts"), geo = map.get("__geo");
                // A map whose only key is __ts holding a list comes back as a Timestamp, and one
                // whose only key is __geo as a GeoPoint, so such a stored map is not returned as
                // the map Firestore would give.
                if (map.size() == 1 && ts instanceof List) {
                    List<Number> p = (List<Number>) ts;
                    return new Timestamp(p.get(0).longValue(), p.get(1).intValue());
                }
                if (map.size() == 1 && geo instanceof List) {
                    List<Number> p = (List<Number>) geo;
                    return new GeoPoint(p.get(0).doubleValue(), p.get(1).doubleValue());
                }
                return map;
            }
        }
    }
}
