// Stand-in for the Firebase Realtime Database client (com.google.firebase:firebase-database), which no
// registry here serves: one in-memory tree per process (see FirebaseDatabase).
package com.google.firebase.database;

import java.util.Collections;
import java.util.Map;

/**
 * Placeholders that the database fills when it writes them.
 */
public class ServerValue {
    /** Written as the time of the write, in milliseconds since the epoch. */
    public static final Map<String, String> TIMESTAMP = Collections.singletonMap(".sv", "timestamp");
}
