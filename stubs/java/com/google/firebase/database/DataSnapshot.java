// Stand-in for the Firebase Realtime Database client (com.google.firebase:firebase-database), which no
// registry here serves: one in-memory tree per process (see FirebaseDatabase).
package com.google.firebase.database;

/**
 * The value at a location when it was read: null, a String, Long, Double or Boolean, a List, or a
 * HashMap of child keys to such values.
 */
public class DataSnapshot {
    private final Object mValue;

    DataSnapshot(Object value) {
        mValue = value;
    }

    public boolean exists() {
        return mValue != null;
    }

    public Object getValue() {
        return mValue;
    }
}
