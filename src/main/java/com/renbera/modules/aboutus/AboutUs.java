/*
 * Sets the title and header image, then fills in the current app's name from the application and a
 * powered-by line with a version string.
 */
package com.renbera.modules.aboutus;

import android.os.Bundle;
import android.widget.TextView;

import com.renbera.general.Aware3Application;
import com.renbera.general.CoreActivity;
import com.renbera.general.R;
import com.renbera.helpers.DotVersion;
import com.renbera.modules.appsearch.AppObject;

/**
 * About screen: the app's name and the platform version, under the module's title and header.
 */
public class AboutUs extends CoreActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_us_activity);
        setTitle();
        setHeaderImage();

        AppObject app = ((Aware3Application) getApplication()).getCurrentApp();
        // When there is no current app, the name view keeps whatever text the layout gives it.
        if (app != null) {
            ((TextView) findViewById(R.id.about_us_app_name)).setText(app.getAppName());
        }
        ((TextView) findViewById(R.id.about_us_version)).setText(
                getString(R.string.poweredByAware3NoVersion) + "  • " + new DotVersion("310301").getVersion());
    }
}
