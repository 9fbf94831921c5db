// Stands in for Firebase's Query: filters, orders and limits the documents of one collection of
// the local store. Documents come in id order unless ordered by a field; ordering or comparing by
// a field leaves out documents that lack it. Values compare within one kind (numbers with numbers,
// Timestamps and Dates with each other...).
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.firebase.Timestamp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class Query {
    public enum Direction { ASCENDING, DESCENDING }

    final FirebaseFirestore fs;
    final String path;
    private final List<Object[]> filters; // {field, "==" | ">" | "<", value}
    private final List<Object[]> orders;  // {field, Direction}
    private final long limit;

    Query(FirebaseFirestore fs, String path) {
        this(fs, path, Collections.emptyList(), Collections.emptyList(), -1);
    }

    private Query(FirebaseFirestore fs, String path, List<Object[]> filters, List<Object[]> orders, long limit) {
        this.fs = fs;
        this.path = path;
        this.filters = filters;
        this.orders = orders;
        this.limit = limit;
    }

    private Query where(String field, String op, Object value) {
        List<Object[]> f = new ArrayList<>(filters);
        f.add(new Object[]{field, op, Mapper.toStore(value)});
        return new Query(fs, path, f, orders, limit);
    }

    public Query whereEqualTo(String field, Object value) {
        return where(field, "==", value);
    }

    public Query whereGreaterThan(String field, Object value) {
        return where(field, ">", value);
    }

    public Query whereLessThan(String field, Object value) {
        return where(field, "<", value);
    }

    public Query orderBy(String field) {
        return orderBy(field, Direction.ASCENDING);
    }

    public Query orderBy(String field, Direction direction) {
        List<Object[]> o = new ArrayList<>(orders);
        o.add(new Object[]{field, direction});
        return new Query(fs, path, filters, o, limit);
    }

    /**
     * Any limit is accepted here: 0 gives an empty result and a negative one means no limit,
     * whereas Firestore throws IllegalArgumentException for a limit that is not positive.
     */
    public Query limit(long limit) {
        return new Query(fs, path, filters, orders, limit);
    }

    public Task<QuerySnapshot> get() {
        return Store.done(snapshot(null), null);
    }

    /** Calls back with the current result right away, then whenever it changes. */
    public ListenerRegistration addSnapshotListener(EventListener<QuerySnapshot> listener) {
        return watch(fs.store, new Store.Watch() {
            Map<String, Map<String, Object>> last;

            @Override
            void check() {
                Map<String, Map<String, Object>> before = last;
                QuerySnapshot s = snapshot(before);
                Map<String, Map<String, Object>> now = new HashMap<>();
                for (QueryDocumentSnapshot d : s) now.put(d.path, d.data);
                if (before != null && now.equals(before)) return;
                last = now;
                listener.onEvent(s, null);
            }
        });
    }

    static ListenerRegistration watch(Store store, Store.Watch watch) {
        store.watches.add(watch);
        Store.post(() -> {
            if (!watch.removed) watch.check();
        });
        return () -> {
            watch.removed = true;
            store.watches.remove(watch);
        };
    }

    /** Runs the query; the changes are those since {@code before} (all documents when null). */
    private QuerySnapshot snapshot(Map<String, Map<String, Object>> before) {
        List<Map.Entry<String, Map<String, Object>>> found = new ArrayList<>();
        docs:
        for (Map.Entry<String, Map<String, Object>> e : fs.store.children(path).entrySet()) {
            for (Object[] f : filters) {
                Object v = field(e.getValue(), (String) f[0]);
                if (v == MISSING) continue docs;
                if (kind(v) != kind(f[2])) continue docs;
                int c = compare(v, f[2]);
                if (f[1].equals("==") ? c != 0 : f[1].equals(">") ? c <= 0 : c >= 0) continue docs;
            }
            for (Object[] o : orders) if (field(e.getValue(), (String) o[0]) == MISSING) continue docs;
            found.add(e);
        }
        found.sort((a, b) -> {
            for (Object[] o : orders) {
                int c = compare(field(a.getValue(), (String) o[0]), field(b.getValue(), (String) o[0]));
                if (c != 0) return o[1] == Direction.DESCENDING ? -c : c;
            }
            return a.getKey().compareTo(b.getKey());
        });
        if (limit >= 0 && found.size() > limit) found = found.subList(0, (int) limit);
        List<QueryDocumentSnapshot> docs = new ArrayList<>();
        List<DocumentChange> changes = new ArrayList<>();
        Map<String, Map<String, Object>> gone = before == null ? new HashMap<>() : new HashMap<>(before);
        for (Map.Entry<String, Map<String, Object>> e : found) {
            QueryDocumentSnapshot d = new QueryDocumentSnapshot(fs, e.getKey(), e.getValue());
            docs.add(d);
            if (before == null || !Objects.equals(before.get(e.getKey()), e.getValue())) changes.add(new DocumentChange(d));
            gone.remove(e.getKey());
        }
        for (Map.Entry<String, Map<String, Object>> e : gone.entrySet()) {
            changes.add(new DocumentChange(new QueryDocumentSnapshot(fs, e.getKey(), e.getValue())));
        }
        return new QuerySnapshot(docs, changes);
    }

    private static final Object MISSING = new Object();

    @SuppressWarnings("unchecked")
    private static Object field(Map<String, Object> data, String field) {
        Object v = data;
        for (String key : field.split("\\.")) {
            if (!(v instanceof Map) || !((Map<String, Object>) v).containsKey(key)) return MISSING;
            v = ((Map<String, Object>) v).get(key);
        }
        return v;
    }

    private static int kind(Object v) {
        if (v == null) return 0;
        if (v instanceof Boolean) return 1;
        if (v instanceof Number) return 2;
        if (v instanceof Timestamp) return 3;
        if (v instanceof String) return 4;
        if (v instanceof GeoPoint) return 5;
        if (v instanceof List) return 6;
        return 7;
    }

    @SuppressWarnings("unchecked")
    private static int compare(Object a, Object b) {
        int ka = kind(a), kb = kind(b);
        if (ka != kb) return Integer.compare(ka, kb);
        switch (ka) {
            case 0: return 0;
            case 1: return Boolean.compare((Boolean) a, (Boolean) b);
            case 2:
                if (a instanceof Long && b instanceof Long) return Long.compare((Long) a, (Long) b);
                // Double.compare puts NaN above every other number here, whereas Firestore orders
                // NaN before all other numbers.
                return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
            case 3: return ((Timestamp) a).compareTo((Timestamp) b);
            // String.compareTo orders by UTF-16 code units, whereas Firestore orders strings by
            // their UTF-8 bytes, so characters outside the Basic Multilingual Plane can sort
            // differently.
            case 4: return ((String) a).compareTo((String) b);
            case 5: return ((GeoPoint) a).compareTo((GeoPoint) b);
            case 6: {
                List<Object> la = (List<Object>) a, lb = (List<Object>) b;
                for (int i = 0; i < Math.min(la.size(), lb.size()); i++) {
                    int c = compare(la.get(i), lb.get(i));
                    if (c != 0) return c;
                }
                return Integer.compare(la.size(), lb.size());
            }
            // Maps and any other kind are ordered by their toString text here, whereas Firestore
            // compares maps key by key.
            default: return a.equals(b) ? 0 : a.toString().compareTo(b.toString());
        }
    }
}
