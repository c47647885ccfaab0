/*
 * Returns a device identifier, reading it from a private preferences file and, on first use,
 * copying the platform's ANDROID_ID into that file. getDeviceIdentifier calls openIdentifier,
 * which falls back to generateIdentifier only when the stored value is empty. Once a non-empty
 * identifier is stored, every later call reuses it.
 */
package com.renbera.helpers.SharedPreferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.util.Log;

public class SharedPreferencesRepositoryImpl implements SharedPreferencesRepository {

    private final static String TAG = SharedPreferencesRepositoryImpl.class.getSimpleName();

    private static String IDENTIFIER_PREFERENCE_NAME = "com.aware3.prefs.identifier";

    Context context;
    SharedPreferences preferences;

    public SharedPreferencesRepositoryImpl(Context context) {
        this.context = context;

        // The file is named after the package with a ".prefs" suffix, so it is separate from the
        // preference files that MessageService and MessageHandler write.
        this.preferences = context.getSharedPreferences(context.getPackageName() + ".prefs",
                Context.MODE_PRIVATE);
    }

    @Override public String getDeviceIdentifier() {
        String identifier = openIdentifier();

        // A null or empty value is returned as null, and MessageService's payload builder then
        // leaves the identifier field out.
        if (identifier != null && !identifier.equals("")) {
            return identifier;
        } else {
            return null;
        }
    }

    private String openIdentifier() {

        String identifier = preferences.getString(IDENTIFIER_PREFERENCE_NAME, "");

        if (identifier.equals("")) {
            identifier = generateIdentifier();
        }

        Log.d(TAG, "Identifier: " + identifier);

        return identifier;
    }

    private String generateIdentifier() {
        String identifier;

        identifier = Settings.Secure.getString(context.getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID);
        // store in prefs
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(IDENTIFIER_PREFERENCE_NAME,identifier);
        // apply() writes to disk asynchronously, but the in-memory preferences already hold the
        // value for the next read.
        editor.apply();

        return identifier;
    }
}
