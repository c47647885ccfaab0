/*
 * Contract for reading a device identifier, which MessageService adds to its registration
 * payloads.
 */
package com.renbera.helpers.SharedPreferences;

public interface SharedPreferencesRepository {

    String getDeviceIdentifier();
}
