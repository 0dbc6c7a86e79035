// Stand-in for Firebase Realtime Database's DatabaseReference: a path in the in-memory tree; writes change the tree at once.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Writes and reads walk the shared root map under the database lock; unlike real Firebase,
 * updateChildren stores a key like "a/b" as one child and keeps null values instead of deleting.
 */
public class DatabaseReference {

    private final FirebaseDatabase database;
    private final List<String> path;

    DatabaseReference(FirebaseDatabase database, List<String> path) {
        this.database = database;
        this.path = path;
    }

    /**
     * A name may be a path of several names joined by '/'.
     */
    public DatabaseReference child(String pathString) {
        List<String> childPath = new ArrayList<>(path);
        for (String name : pathString.split("/")) {
            if (!name.isEmpty()) {
                childPath.add(name);
            }
        }
        return new DatabaseReference(database, childPath);
    }

    /**
     * Writes each value under this path; the other children there stay.
     */
    @SuppressWarnings("unchecked")
    public Task<Void> updateChildren(Map<String, Object> update) {
        synchronized (database) {
            Map<String, Object> node = database.root;
            for (String name : path) {
                Object child = node.get(name);
                if (!(child instanceof Map)) {
                    child = new HashMap<String, Object>();
                    node.put(name, child);
                }
                node = (Map<String, Object>) child;
            }
            node.putAll(update);
        }
        return new Task<>(null, null);
    }

    /**
     * The value stored at this path, or null (the app only writes; tests read it back).
     */
    public Object getValue() {
        synchronized (database) {
            Object node = database.root;
            for (String name : path) {
                if (!(node instanceof Map)) {
                    return null;
                }
                node = ((Map<?, ?>) node).get(name);
            }
            return node;
        }
    }
}
