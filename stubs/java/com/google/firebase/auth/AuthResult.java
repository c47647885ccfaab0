// Stand-in for Firebase Authentication (com.google.firebase:firebase-auth), which no registry here
// serves; sign-in is a service that isn't rebuilt here.
package com.google.firebase.auth;

/**
 * The outcome of a sign-in.
 */
public interface AuthResult {
    FirebaseUser getUser();
}
