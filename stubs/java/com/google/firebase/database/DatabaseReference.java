// Stand-in for the Firebase Realtime Database client (com.google.firebase:firebase-database), which no
// registry here serves: one in-memory tree per process (see FirebaseDatabase).
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.concurrent.atomic.AtomicLong;

/**
 * A location in the tree, named by its slash-separated path from the root.
 */
public class DatabaseReference {
    private final FirebaseDatabase mDatabase;
    private final String mPath;
    private static final AtomicLong sPushes = new AtomicLong();

    DatabaseReference(FirebaseDatabase database, String path) {
        mDatabase = database;
        mPath = FirebaseDatabase.normalize(path);
    }

    public DatabaseReference child(String pathString) {
        return new DatabaseReference(mDatabase, mPath + "/" + pathString);
    }

    /** A new child under a unique key that sorts after the keys made before it. */
    public DatabaseReference push() {
        return child(String.format("-%013d%06d", System.currentTimeMillis(), sPushes.incrementAndGet() % 1000000));
    }

    /**
     * Replaces the value here; null removes it, and ServerValue.TIMESTAMP becomes the current time.
     */
    public Task<Void> setValue(Object value) {
        mDatabase.write(mPath, value);
        return Tasks.forResult(null);
    }

    public Task<Void> removeValue() {
        return setValue(null);
    }

    public OnDisconnect onDisconnect() {
        return new OnDisconnect();
    }

    /** Hands the value here to the listener once, on the main looper. */
    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        mDatabase.addListener(mPath, listener, true);
    }

    /** Hands the value here to the listener now and after each change, on the main looper. */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        mDatabase.addListener(mPath, listener, false);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        mDatabase.removeListener(mPath, listener);
    }
}
