/*
 * Loads a JSON list of locations in the background and shows it as a list, or opens the details
 * screen directly when there is exactly one. onCreate shows a progress dialog and starts
 * LocationInfoRetriever with the config URL, and refreshData does the same with the refresh URL.
 * The task reads the response with 10-second timeouts and parses result.items into Location
 * objects. onPostExecute then passes them to locationsReceived on the UI thread, which uses the
 * shared timedOut flag to choose between building the screen and showing an error alert.
 */
package com.renbera.modules.locations;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.renbera.general.CommonUtilities;
import com.renbera.general.CoreActivity;
import com.renbera.general.R;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocationListActivity extends CoreActivity {
	
	/**
	 * Extra keys for the URLs used on first load and on refresh.
	 */
	public static final String LOCATION_CONFIG_URL = "com.renbera.modules.locationinfo.configurl";
	public static final String LOCATION_REFRESH_URL = "com.renbera.modules.locationinfo.refreshurl";

	/**
	 * Backs the list adapter and is indexed by click position, so it is cleared and refilled
	 * rather than replaced.
	 */
	private ArrayList<Location> allLocations;

	private ProgressDialog dialog;
	
	private String refreshUrl;
	
	private String moduleTitle;
	
	/**
	 * Written by the background task and read in locationsReceived after the task finishes; reset
	 * at the start of every fetch.
	 */
	private boolean timedOut = false;

	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.location_list_activity);
		
		setTitle();

		// The dialog is indeterminate and cannot be cancelled; buildScreen or the timeout branch
		// dismisses it.
		dialog = ProgressDialog.show(this, "", "Loading...", true, false);
		
		allLocations = new ArrayList<Location>();
		
		Bundle bundle = getIntent().getExtras();
		
		refreshUrl = bundle.getString(LOCATION_REFRESH_URL);
		
		moduleTitle = bundle.getString("com.aware3.module.title");
		
		LocationInfoRetriever locationRetriever =  new LocationInfoRetriever(bundle.getString(LOCATION_CONFIG_URL));
		locationRetriever.execute();
	}
	
	private void locationsReceived(ArrayList<Location> locations) {
		
		// Cleared before refilling, so a refresh replaces the earlier locations instead of adding
		// to them.
		allLocations.clear();
		
		if (!timedOut) {
		
			allLocations.addAll(locations);
			
			// A single location goes straight to its details screen
			if (allLocations.size() == 1) {
				
				// finishAfter is true here, so this list screen is closed and going back from the
				// details does not return to it.
				showDetailsScreen(allLocations.get(0), true);
				
			} else {
		
				// Zero locations, as after any failure other than a timeout, also take this path
				// and produce an empty list.
				buildScreen();
			}
			
		} else {
			
			if (dialog.isShowing()) {
				
				dialog.dismiss();
			}
			
			AlertDialog.Builder errorDialog = new AlertDialog.Builder(this);
			errorDialog.setMessage("We're having trouble connecting. Please try again later.");
			errorDialog.setCancelable(true);
			
			AlertDialog alert = errorDialog.create();
			alert.show();
		}
	}
	
	public void refreshData() {
		
		dialog = ProgressDialog.show(this, "", "Loading...", true, false);
		
		LocationInfoRetriever locationRetriever =  new LocationInfoRetriever(refreshUrl);
		locationRetriever.execute();
	}
	
	private void buildScreen() {
		
		setHeaderImage();
		
		LocationListArrayAdapter adapter = new LocationListArrayAdapter(this, R.id.location_list, allLocations);
		ListView listView = (ListView) findViewById(R.id.location_list);
		listView.setAdapter(adapter);
		
		listView.setOnItemClickListener(new OnItemClickListener() {
			
			public void onItemClick(AdapterView<?> list, View view, int pos, long id) {
				
				Location location = allLocations.get(pos);
				
				showDetailsScreen(location, false);
			}
		});
		
		if (dialog.isShowing()) {
			
			dialog.dismiss();
		}
	}
	
	private void showDetailsScreen(Location location, boolean finishAfter) {
		
		Intent intent = new Intent().setClass(getApplicationContext(), LocationInfoActivity.class);
		intent.putExtra(LocationInfoActivity.LOCATION_DETAILS_OBJECT, location);
		// Forwards the module title under the same extra key it was read from.
		intent.putExtra("com.aware3.module.title", moduleTitle);
		startActivity(intent);
		
		if (finishAfter) {
			
			finish();
		}
	}

	private class LocationInfoRetriever extends AsyncTask<String, Void, String> {

		URL url;
		
		ArrayList<Location> retrievedLocations = new ArrayList<Location>();

		LocationInfoRetriever(String url) {

			try {

				this.url = new URL(url);

			} catch (MalformedURLException e) {

				CommonUtilities.logException(context, e);
			}
		}

		/**
		 * Always returns null: the parsed locations reach onPostExecute through the
		 * retrievedLocations field.
		 */
		@Override
		protected String doInBackground(String... params) {
			
			String result = null;
			
			// Cleared here so a timeout on an earlier fetch does not affect a later refresh.
			timedOut = false;
			// A missing or malformed address left url null: the caller gets an empty list.
			if (url == null) {
				return null;
			}

			try {
				
				URLConnection urlConnection = url.openConnection();
				// 10000 ms means 10 seconds for connecting and 10 seconds for each read.
				urlConnection.setConnectTimeout(10000);
				urlConnection.setReadTimeout(10000);
				BufferedInputStream inStream = new BufferedInputStream(urlConnection.getInputStream());
				BufferedReader reader;
				try {
					reader = new BufferedReader(new InputStreamReader(inStream, "UTF-8"), 8);
					StringBuilder sb = new StringBuilder();
					String line;
					while ((line = reader.readLine()) != null) {
						// readLine strips line endings, so a newline is appended after each line.
						sb.append(line).append("\n");
					}
					result = sb.toString();
				} catch (IOException e) {
					CommonUtilities.logException(context, e);
				} finally {
					inStream.close();
				}
			} catch (SocketTimeoutException e) {
				
				// Only a timeout sets the flag; other I/O errors leave result null and end with an
				// empty list.
				timedOut = true;
			} catch (IOException e) {
				
				CommonUtilities.logException(context, e);
			}
			
			if (result == null) {
				
				return null;
			}
			
			try {
				
				JSONObject jObject = new JSONObject(result);
				
				// The expected shape is {"result":{"items":[...]}}; getJSONObject and getJSONArray
				// throw JSONException when a key is missing.
				JSONObject innerObject = jObject.getJSONObject("result");
				
				if (innerObject != null) {
			
					JSONArray jArray = innerObject.getJSONArray("items");
					
					for (int i=0; i < jArray.length(); i++) {
						
						JSONObject rawLocation = jArray.getJSONObject(i);
						
						Location location = new Location();
						location.populateFromRaw(rawLocation);
						
						// Locations added before a parse failure stay in the list, so a bad item
						// cuts the list short rather than emptying it.
						retrievedLocations.add(location);
					}
				}
			} catch (JSONException e) {
				
				CommonUtilities.logException(context, e);
			}
				
			return null;
		}

		@Override
		protected void onPostExecute(String result) {

			super.onPostExecute(result);
			
			// onPostExecute runs on the UI thread, so locationsReceived can safely change views
			// and show dialogs.
			locationsReceived(retrievedLocations);
		}
	}
}
