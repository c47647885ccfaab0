/*
 * Sends the typed query to the setup endpoint on a background AsyncTask and lists the titles of
 * the apps found. The results list and the adapter rows share positions, so a tapped row maps
 * straight to its AppObject. Choosing an app stores it as the application's current app and
 * restarts Main with the "load_app" extra. A failed search is only logged and shows up as a
 * partial or empty list.
 */
package com.renbera.modules.appsearch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.renbera.general.Aware3Application;
import com.renbera.general.CommonUtilities;
import com.renbera.general.Constants;
import com.renbera.general.Main;
import com.renbera.general.R;
import com.renbera.helpers.EncryptionUtility;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Searches the apps on the setup API by the text typed. The app tapped becomes the current app
 * and Main starts again to load it.
 */
public class AppSearchActivity extends Activity {

    private EditText queryField;
    private ArrayAdapter<String> resultsAdapter;
    /**
     * Starts empty and is replaced as a whole by each finished search, so a tap before any search
     * does nothing.
     */
    private ArrayList<AppObject> results = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_search);

        queryField = (EditText) findViewById(R.id.app_search_query);
        ListView resultList = (ListView) findViewById(R.id.app_search_results);
        resultsAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        resultList.setAdapter(resultsAdapter);
        resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // When a search finds nothing, the adapter holds one "no results" row at position
                // 0 while results is empty, so a tap on that row is ignored here.
                if (position < results.size()) {
                    loadApp(results.get(position));
                }
            }
        });

        findViewById(R.id.app_search_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap starts a separate task, and each task replaces the list with its own
                // results when it finishes.
                new SearchTask(queryField.getText().toString(), AppSearchActivity.this).execute();
            }
        });
    }

    private void loadApp(AppObject app) {
        ((Aware3Application) getApplicationContext()).setCurrentApp(app);
        Intent intent = new Intent(this, Main.class);
        intent.putExtra("load_app", true);
        // CLEAR_TOP closes any activities above an existing Main in its task, and finish() then
        // removes this screen as well.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    private void showResults(ArrayList<AppObject> apps) {
        // Swapped in before the rows are rebuilt, so row i always shows results.get(i).
        results = apps;
        resultsAdapter.clear();
        for (AppObject app : apps) {
            resultsAdapter.add(app.getAppName());
        }
        if (apps.isEmpty()) {
            // This placeholder row has no AppObject behind it; the size check in onItemClick
            // depends on that.
            resultsAdapter.add(getString(R.string.app_search_no_results));
        }
    }

    private class SearchTask extends AsyncTask<Void, Void, ArrayList<AppObject>> {
        private final String query;
        private final Context context;

        SearchTask(String query, Context context) {
            this.query = query;
            this.context = context.getApplicationContext();
        }

        @Override
        protected ArrayList<AppObject> doInBackground(Void... params) {
            ArrayList<AppObject> apps = new ArrayList<>();
            try {
                JSONObject requestData = new JSONObject();
                // The query and an empty package_name are encrypted together as one JSON string
                // and sent as the single multipart text field encrypted_payload.
                requestData.put("query", query);
                requestData.put("package_name", "");
                MultipartEntityBuilder builder = MultipartEntityBuilder.create();
                builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
                builder.addTextBody("encrypted_payload", EncryptionUtility.getInstance(context).encryptData(requestData.toString()));

                HttpClient httpClient = new DefaultHttpClient();
                // The setup path is appended to the same base URL that RetrofitProviderImpl uses.
                HttpPost request = new HttpPost(Constants.getBaseUrl(context) + "api/v1/system/setup");
                request.setEntity(builder.build());
                HttpResponse response = httpClient.execute(request);
                HttpEntity entity = response.getEntity();
                if (entity != null) {
                    JSONObject jsonBody = new JSONObject(EntityUtils.toString(entity));
                    JSONArray appsArray = jsonBody.optJSONArray("results");
                    // A missing or non-array "results" makes appsArray null, and the loop then
                    // runs zero times, giving an empty list.
                    for (int i = 0; appsArray != null && i < appsArray.length(); i++) {
                        JSONObject appObject = appsArray.getJSONObject(i);
                        AppObject app = new AppObject();
                        // app_id, api_key and title are required: getString throws when one is
                        // missing, which ends parsing in the catch block, while apps already added
                        // are still returned.
                        app.setAppId(appObject.getString("app_id"));
                        app.setApiKey(appObject.getString("api_key"));
                        app.setAppName(appObject.getString("title"));
                        // Optional fields are set only when the key is present and not JSON null,
                        // so a missing key leaves the field null.
                        if (appObject.has("subtitle") && !appObject.isNull("subtitle"))
                            app.setAppSubtitle(appObject.getString("subtitle"));
                        if (appObject.has("icon") && !appObject.isNull("icon"))
                            app.setAppImage(appObject.getString("icon"));
                        if (appObject.has("standalone") && !appObject.isNull("standalone"))
                            app.setPackageId(appObject.getJSONObject("standalone").getString("package_name"));
                        // A missing or non-boolean listing_only reads as false.
                        app.setListingOnly(appObject.optBoolean("listing_only", false));
                        apps.add(app);
                    }
                }
                httpClient.getConnectionManager().shutdown();
            } catch (Exception e) {
                // Network, JSON and encryption failures all end up here; the error is only logged
                // and the list built so far is still returned.
                CommonUtilities.logException(context, e);
            }
            return apps;
        }

        @Override
        protected void onPostExecute(ArrayList<AppObject> apps) {
            // Runs on the main thread, which is where the adapter may be changed.
            showResults(apps);
        }
    }
}
