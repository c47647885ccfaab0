/*
 * Lists the submodules of one configured group module and opens the one the user taps. onCreate
 * reads the module id from the intent and fetches that module's submodules from
 * ConfigurationManager. It binds them to a ListView through GroupFeatureListArrayAdapter. A tap
 * maps the row position back into the same list and asks AppSupport for an intent.
 */
package com.renbera.modules.groupfeature;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.renbera.configuration.ConfigurationManager;
import com.renbera.general.AppSupport;
import com.renbera.general.CoreActivity;
import com.renbera.general.MyModule;
import com.renbera.general.R;

import java.util.ArrayList;

public class GroupFeatureActivity extends CoreActivity {

    GroupFeatureListArrayAdapter arrayAdapter;

    ArrayList<MyModule> submodules = new ArrayList<MyModule>();

    public static final String GROUP_FEATURE_MODULE_ID = "com.renbera.modules.groupfeature.moduleid";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.group_feature_activity);

        setTitle();
        setHeaderImage();

        // getExtras() returns null when the intent carries no extras, which would throw here, so
        // launchers must supply GROUP_FEATURE_MODULE_ID.
        String moduleId = getIntent().getExtras().getString(GROUP_FEATURE_MODULE_ID);
        submodules = ConfigurationManager.getInstance(this).getSingleModule(moduleId).getSubModules();

        setupList();
    }

    private void setupList() {
        ListView list = (ListView) findViewById(R.id.group_feature_list_view);

        // The adapter and the click listener share the submodules list, so row positions match
        // list indexes.
        arrayAdapter = new GroupFeatureListArrayAdapter(this, R.layout.group_feature_activity, submodules);

        list.setAdapter(arrayAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                MyModule subModule = submodules.get(pos);

                Intent moduleIntent = AppSupport.pairModuleIntent(subModule, GroupFeatureActivity.this);

                // A null intent means no activity is started for that submodule.
                if (moduleIntent != null) {
                    startActivity(moduleIntent);
                }
            }
        });

    }
}
