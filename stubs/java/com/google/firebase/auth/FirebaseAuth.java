// Stand-in for Firebase Authentication (com.google.firebase:firebase-auth), which no registry here
// serves; sign-in is a service that isn't rebuilt here. Signing in with a custom token succeeds for
// any non-empty token: the uid is the "uid" claim when the token is a JWT carrying one, else the
// token itself.
package com.google.firebase.auth;

import android.util.Base64;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONObject;

public class FirebaseAuth {
    private static FirebaseAuth sInstance;

    private FirebaseAuth() {
    }

    public static synchronized FirebaseAuth getInstance() {
        if (sInstance == null) {
            sInstance = new FirebaseAuth();
        }
        return sInstance;
    }

    public Task<AuthResult> signInWithCustomToken(String token) {
        if (token == null || token.isEmpty()) {
            return Tasks.forException(new IllegalArgumentException("The custom token is empty"));
        }
        final FirebaseUser user = new FirebaseUser(uidOf(token));
        return Tasks.<AuthResult>forResult(new AuthResult() {
            @Override
            public FirebaseUser getUser() {
                return user;
            }
        });
    }

    private static String uidOf(String token) {
        String[] parts = token.split("\\.");
        if (parts.length == 3) {
            try {
                byte[] payload = Base64.decode(parts[1], Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
                String uid = new JSONObject(new String(payload, "UTF-8")).optString("uid", "");
                if (!uid.isEmpty()) {
                    return uid;
                }
            } catch (Exception notAJwt) {
                // not a JWT: the token names the user
            }
        }
        return token;
    }
}
