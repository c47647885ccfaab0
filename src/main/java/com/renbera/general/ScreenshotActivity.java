/*
 * Shows the boot-screen layout and fills its footer with the powered-by text, adding the
 * DotVersion value after a bullet when that value is not empty.
 */
package com.renbera.general;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.renbera.helpers.DotVersion;

public class ScreenshotActivity extends Activity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.bootscreen_layout);
        this.setVersionFooter();
    }

    private void setVersionFooter() {

        // Any exception while building the version or setting the text is logged, and the footer
        // keeps its layout default.
        try {
            DotVersion dv = new DotVersion("310301");

            TextView v = findViewById(R.id.poweredByVersion);

            if (!dv.getVersion().equals("")) {

                v.setText(getString(R.string.poweredByAware3NoVersion) + "  • " + dv.getVersion());

            } else {
                v.setText(getString(R.string.poweredByAware3NoVersion));
            }

        } catch (Exception e) {
            CommonUtilities.logException(this, e);
        }
    }
}
