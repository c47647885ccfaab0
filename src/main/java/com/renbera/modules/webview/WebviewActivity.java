/*
 * Hosts the webview screen by inflating its layout and setting the activity title from the
 * launching intent's extras. The URI and external-navigation keys declared here are read from
 * those same extras by WebviewFragment.
 */
package com.renbera.modules.webview;

import android.os.Bundle;

import com.renbera.general.CoreActivity;
import com.renbera.general.R;

public class WebviewActivity extends CoreActivity {

    /**
     * Webview launch Uri - Required - Type: String
     */
    public static final String CONFIG_URI = "com.renbera.webview.uri";

    /**
     * Title for Webview - Not required - Type: String
     */
    public static final String CONFIG_TITLE = "com.renbera.webview.title";

    /**
     * Key for a boolean extra that WebviewFragment reads. Its value helps decide whether an
     * http(s) URI is handed to another app instead of the WebView.
     */
    public static final String CONFIG_EXT_NAV = "com.renbera.webview.external_nav";

    private String title;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview_activity);

        Bundle bundle = getIntent().getExtras();
        title = bundle.getString(CONFIG_TITLE);
        setTitle();
        setTitle(title);
    }

}
