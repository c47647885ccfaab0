package com.renbera.modules.system;

import android.os.Bundle;
import android.widget.TextView;

import com.renbera.general.CoreActivity;
import com.renbera.general.R;
import com.renbera.helpers.DotVersion;
import com.renbera.helpers.SharedPreferences.SharedPreferencesRepositoryImpl;

/**
 * Settings screen opened from the drawer's footer: the app version and this device's identifier,
 * the values the backend knows the installation by.
 */
public class SystemSettings extends CoreActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.system_settings);
        setTitle(getString(R.string.settings_title));

        ((TextView) findViewById(R.id.settings_version)).setText(new DotVersion("310301").getVersion());
        ((TextView) findViewById(R.id.settings_device_identifier)).setText(
                new SharedPreferencesRepositoryImpl(getApplicationContext()).getDeviceIdentifier());
    }
}
