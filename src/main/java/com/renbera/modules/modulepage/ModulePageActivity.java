/*
 * Shows a campaign or polling page by placing a ContentOnlyFragment in its container and passing
 * it the config URL from the launching intent.
 */
package com.renbera.modules.modulepage;

import android.os.Bundle;

import com.renbera.general.CoreActivity;
import com.renbera.general.R;
import com.renbera.modules.contentonly.ContentOnlyFragment;

/**
 * Campaign or polling page. Its config URL answers like a content-only page
 * ({"result":{"items":"<html>"}}), so ContentOnlyFragment shows it.
 */
public class ModulePageActivity extends CoreActivity {

    public static final String MODULE_PAGE_CONFIG_URL = "com.renbera.modules.modulepage.configurl";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.module_page_activity);
        setTitle();
        setHeaderImage();

        // This runs only on first creation. After a restore, the fragment manager brings back the
        // fragment with its arguments, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            Bundle args = new Bundle();
            // The intent extra is copied under the fragment's config-URL argument key. If the
            // extra is missing, null is stored.
            args.putString("com.aware3.contentonly.configurl", getIntent().getStringExtra(MODULE_PAGE_CONFIG_URL));
            ContentOnlyFragment fragment = new ContentOnlyFragment();
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(R.id.module_page_container, fragment).commit();
        }
    }
}
