/*
 * Saves the AppAuth AuthState as one JSON string under a single key and guards it with a static
 * lock plus a static copy of the last state read or written. getCurrent loads the state lazily,
 * and replace writes it through and updates the copy. The two update methods run getCurrent, then
 * AuthState.update, then replace, in that order.
 */
package com.renbera.modules.factsfamily.api;

import android.content.Context;
import android.content.SharedPreferences;

import net.openid.appauth.AuthState;
import net.openid.appauth.AuthorizationException;
import net.openid.appauth.AuthorizationResponse;
import net.openid.appauth.TokenResponse;

import org.json.JSONException;

/**
 * Keeps the AppAuth state of the process and persists it in its own preferences file. The graph
 * builds a new manager for every consumer, so all of them share one cached state.
 */
public class AuthStateManager {

    private static final String STORE_NAME = "AuthState";
    private static final String KEY_STATE = "state";

    /**
     * Static, so every instance in the process synchronises on the same lock and reads the same
     * cached state.
     */
    private static final Object LOCK = new Object();
    /**
     * Records which preferences object sCurrent came from; a manager backed by a different object
     * reloads instead of reusing it.
     */
    private static SharedPreferences sCachedStore;
    private static AuthState sCurrent;

    private final SharedPreferences mPrefs;

    public AuthStateManager(Context context) {
        mPrefs = context.getSharedPreferences(STORE_NAME, Context.MODE_PRIVATE);
    }

    public AuthState getCurrent() {
        synchronized (LOCK) {
            // Reloads when nothing is cached, including just after replace(null), or when the
            // cache was filled from another preferences object.
            if (sCurrent == null || sCachedStore != mPrefs) {
                sCurrent = readState();
                sCachedStore = mPrefs;
            }
            return sCurrent;
        }
    }

    public AuthState replace(AuthState state) {
        synchronized (LOCK) {
            writeState(state);
            sCurrent = state;
            sCachedStore = mPrefs;
            return state;
        }
    }

    public AuthState updateAfterAuthorization(AuthorizationResponse response, AuthorizationException ex) {
        AuthState current = getCurrent();
        current.update(response, ex);
        return replace(current);
    }

    public AuthState updateAfterTokenResponse(TokenResponse response, AuthorizationException ex) {
        AuthState current = getCurrent();
        current.update(response, ex);
        return replace(current);
    }

    private AuthState readState() {
        String json = mPrefs.getString(KEY_STATE, null);
        // A missing value gives an empty AuthState, not null, so the update methods can call
        // update on it directly.
        if (json == null) {
            return new AuthState();
        }
        try {
            return AuthState.jsonDeserialize(json);
        } catch (JSONException ex) {
            return new AuthState();
        }
    }

    private void writeState(AuthState state) {
        SharedPreferences.Editor editor = mPrefs.edit();
        // A null state removes the key. Because replace(null) also sets sCurrent to null, the next
        // getCurrent rereads and gets a fresh empty state.
        if (state == null) {
            editor.remove(KEY_STATE);
        } else {
            editor.putString(KEY_STATE, state.jsonSerializeString());
        }
        // commit blocks until the write finishes, and here it runs while LOCK is held.
        editor.commit();
    }
}
