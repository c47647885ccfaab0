package com.renbera.modules.urllist;

import android.os.Bundle;

import com.renbera.general.CoreActivity;
import com.renbera.general.R;

/**
 * URL list module screen. Its layout embeds UrlListFragment, which reads the list from this
 * activity's intent.
 */
public class UrlListActivity extends CoreActivity {

    public static final String URL_LIST = "com.renbera.modules.urllist.list";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.url_list_activity);
        setTitle();
        setHeaderImage();
    }
}
