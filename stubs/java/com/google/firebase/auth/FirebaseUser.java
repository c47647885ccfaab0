// Stand-in for Firebase Authentication (com.google.firebase:firebase-auth), which no registry here
// serves; sign-in is a service that isn't rebuilt here.
package com.google.firebase.auth;

/**
 * The signed-in user.
 */
public class FirebaseUser {
    private final String mUid;

    FirebaseUser(String uid) {
        mUid = uid;
    }

    public String getUid() {
        return mUid;
    }
}
