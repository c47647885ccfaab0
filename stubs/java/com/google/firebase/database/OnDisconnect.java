// Stand-in for the Firebase Realtime Database client (com.google.firebase:firebase-database), which no
// registry here serves: one in-memory tree per process (see FirebaseDatabase).
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Writes that the server makes when this client's connection drops. The tree lives in this process,
 * so the connection lasts as long as the tree: the writes are accepted and never become due.
 */
public class OnDisconnect {
    OnDisconnect() {
    }

    public Task<Void> removeValue() {
        return Tasks.forResult(null);
    }
}
