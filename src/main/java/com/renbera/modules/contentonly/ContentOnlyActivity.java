package com.renbera.modules.contentonly;

import android.os.Bundle;

import com.renbera.general.CoreActivity;
import com.renbera.general.R;

/**
 * Content-only module screen. Its layout embeds ContentOnlyFragment, which reads the config URL
 * from this activity's intent.
 */
public class ContentOnlyActivity extends CoreActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_only_activity);
        setTitle();
        setHeaderImage();
    }
}
