// Stand-in for the Firebase Realtime Database client (com.google.firebase:firebase-database), which no
// registry here serves: one in-memory tree per process (see FirebaseDatabase).
package com.google.firebase.database;

/**
 * Why a listener was cancelled; the in-memory tree never cancels one.
 */
public final class DatabaseError {
    private DatabaseError() {
    }
}
