/*
 * Stand-in for DatabaseReference of the Firebase Realtime Database
 * (com.google.firebase:firebase-database), which no registry serves here. Own code written from
 * the app's calls: a location ("Users/<uid>") in the in-memory FirebaseDatabase tree. Writes
 * finish at once and answer with a completed play-services Task.
 */
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class DatabaseReference {

    private final FirebaseDatabase database;
    private final List<String> path;

    DatabaseReference(FirebaseDatabase database, List<String> path) {
        this.database = database;
        this.path = Collections.unmodifiableList(path);
    }

    public DatabaseReference child(String pathString) {
        return new DatabaseReference(database, resolve(pathString));
    }

    /** A child under a new key that sorts after all keys pushed before it. */
    public DatabaseReference push() {
        List<String> childPath = new ArrayList<>(path);
        childPath.add(database.pushKey());
        return new DatabaseReference(database, childPath);
    }

    /** The last part of the path, or null at the root. */
    public String getKey() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    /** Replaces the value here (null removes it); objects are stored by their property names. */
    public Task<Void> setValue(Object value) {
        Map<List<String>, Object> writes = new LinkedHashMap<>();
        writes.put(path, value);
        database.write(writes);
        return Tasks.forResult(null);
    }

    /** Sets each named child (a key may be a path "a/b"), leaving the other children as they are. */
    public Task<Void> updateChildren(Map<String, Object> update) {
        Map<List<String>, Object> writes = new LinkedHashMap<>();
        for (Map.Entry<String, Object> entry : update.entrySet()) {
            writes.put(resolve(entry.getKey()), entry.getValue());
        }
        database.write(writes);
        return Tasks.forResult(null);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.addListener(path, listener, false);
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        database.addListener(path, listener, true);
    }

    public void removeEventListener(ValueEventListener listener) {
        database.removeListener(path, listener);
    }

    private List<String> resolve(String pathString) {
        List<String> full = new ArrayList<>(path);
        for (String part : pathString.split("/")) {
            if (!part.isEmpty()) {
                full.add(part);
            }
        }
        return full;
    }
}
