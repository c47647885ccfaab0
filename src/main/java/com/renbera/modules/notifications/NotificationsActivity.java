/*
 * Opens the inbox screen: sets its title and, on first creation, adds a NotificationsFragment
 * handed the header extra.
 */
package com.renbera.modules.notifications;

import android.os.Bundle;

import com.renbera.general.CoreActivity;
import com.renbera.general.R;

/**
 * Hosts the inbox. Title and header image come from the extras "com.aware3.module.title" and
 * "com.aware3.module.header".
 */
public class NotificationsActivity extends CoreActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notifications_activity);
        setTitle();

        // Skipped after a restore, because the fragment manager re-adds the existing fragment;
        // adding again would show two inboxes.
        if (savedInstanceState == null) {
            NotificationsFragment fragment = new NotificationsFragment();
            String header = getIntent().getStringExtra("com.aware3.module.header");
            // The same header serves the default and tablet layouts. It is set before the fragment
            // is added, so the values are in place when its view is created.
            fragment.setModuleHeaderDefault(header);
            fragment.setModuleHeaderTablet(header);
            getSupportFragmentManager().beginTransaction().add(R.id.notifications_container, fragment).commit();
        }
    }
}
