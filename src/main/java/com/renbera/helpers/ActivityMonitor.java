/*
 * Reports one usage event to the server's activity endpoint as a form-encoded POST, running as an
 * AsyncTask. The full constructor stores the event fields plus the device name and OS release, and
 * connects a Google API client only when no location is given. doInBackground then tries the fused
 * last location before calling log. log picks the module or action variant by verb, each variant
 * adds its field to the common parameters, and send posts them, logging IO failures instead of
 * throwing. onPostExecute releases the client on the main thread.
 */
package com.renbera.helpers;

import android.content.Context;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.renbera.general.CommonUtilities;
import com.renbera.general.Constants;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ActivityMonitor extends AsyncTask<Void, Void, Void>
        implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    private Context context;
    private String app_id;
    private String key;
    private String identifier;
    private String device_type;
    private String os_version;
    private String action;
    private String module_id;
    private String verb;
    /**
     * Stays null when no fix is available; basicParameters then leaves lat and lng out of the
     * request.
     */
    private Location last_location;
    /**
     * Built only when no location is known at construction and null otherwise, which is why
     * onPostExecute checks it.
     */
    private GoogleApiClient apiClient;
    private static String LOG_TAG = "ACTIVITY_MONITOR";

    /**
     * Sets up only the context and the location client, the parts getLocation uses; all event
     * fields stay null.
     */
    public ActivityMonitor(Context context){
        this.context = context;
        this.apiClient = new GoogleApiClient.Builder(this.context)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
        // connect to google API here as it is asynchronous
        this.apiClient.connect();
    }

    public ActivityMonitor(Context context, String app_id, String key, String identifier, String module_id, String action, String verb, Location last_location){
        this.context = context;
        this.app_id = app_id;
        this.key = key;
        this.identifier = identifier;
        this.device_type = getDeviceName();
        this.os_version = Build.VERSION.RELEASE;
        this.action = action;
        this.module_id = module_id;
        this.verb =  verb;
        this.last_location = last_location;
        // With a location already supplied, no client is built and doInBackground skips the
        // lookup.
        if(this.last_location == null){
            this.apiClient = new GoogleApiClient.Builder(this.context)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(LocationServices.API)
                    .build();
            // connect to google API here as it is asynchronous
            this.apiClient.connect();
        }
    }

    /**
     * Example: manufacturer "maker" with model "M1" gives "Maker M1"; a model "maker M1" that
     * already starts with the manufacturer also gives "Maker M1", without repeating the
     * manufacturer.
     */
    private String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }


    /**
     * Null or empty input gives an empty string, and a string whose first char is already upper
     * case comes back unchanged; only the first char is ever changed.
     */
    private String capitalize(String s) {
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }

    public void log(){
        // A verb other than the two known ones sends nothing; verb must be non-null, as the full
        // constructor can set it.
        if(this.verb.equals("LogModule")){
            logModule();
        }else if(this.verb.equals("LogAction")){
            logAction();
        }
    }

    private void logAction(){
        Map<String, String> postParams =  basicParameters();
        postParams.put("action", this.action);
        send(postParams);
    }

    private void logModule(){
        Map<String, String> postParams =  basicParameters();
        postParams.put("module_id", this.module_id);
        send(postParams);
    }

    /**
     * Posts to the activity path under the configured base URL. Any IOException, including a
     * status other than 200 or 201, is logged through CommonUtilities and not rethrown.
     */
    public void send(Map<String, String> postParams){
        String baseUrl = Constants.getBaseUrl(this.context);
        String url = baseUrl + "api/system/activity";
        if(!url.isEmpty()){
            try {
                request(url, postParams, "POST");
            } catch (IOException e) {
                CommonUtilities.logException(context, e);
            }
        }
    }

    private Map<String, String> basicParameters(){
        Map<String, String> basicParameters = new HashMap<>();
        basicParameters.put("identifier", this.identifier);
        basicParameters.put("app_id", this.app_id);
        basicParameters.put("key", this.key);
        basicParameters.put("platform", "Android");
        basicParameters.put("os_version", this.os_version);
        basicParameters.put("device_type", this.device_type);
        if(this.last_location != null){
            basicParameters.put("lat", String.valueOf(this.last_location.getLatitude()));
            basicParameters.put("lng", String.valueOf(this.last_location.getLongitude()));
        }
        return  basicParameters;
    }

    private static int request(String urlString, Map<String, String> params, String method) throws IOException {
        URL url;
        try {
            url = new URL(urlString);
        } catch (MalformedURLException e) {
            // A malformed URL is rethrown as an unchecked exception, so the IOException handler in
            // send does not catch it.
            throw new IllegalArgumentException("Invalid url: " + urlString);
        }

        // Upload to server
        int statusCode;
        StringBuilder bodyBuilder = new StringBuilder();
        // Builds key=value pairs joined by '&', URL-encoding the values as UTF-8; for example
        // {app_id=7, lat=1.5} becomes app_id=7&lat=1.5, in HashMap iteration order. A null value
        // still leaves "key=".
        if (params != null) {
            Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
            // constructs the POST body using the parameters
            while (iterator.hasNext()) {
                Map.Entry<String, String> param = iterator.next();
                if (param.getKey() != null)  bodyBuilder.append(param.getKey()).append('=');
                if (param.getValue() != null) bodyBuilder.append(URLEncoder.encode(param.getValue(), "UTF-8"));
                if (iterator.hasNext()) bodyBuilder.append('&');
            }
        }

        String body = bodyBuilder.toString();
        Log.v(LOG_TAG, method + "ing to " + url);

        // The encoded values are plain ASCII, as are the keys used here, so the default charset of
        // getBytes does not alter them.
        byte[] bytes = body.getBytes();
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) url.openConnection();
            conn.setUseCaches(false);
            conn.setRequestMethod(method);

            if (method.equals("POST")) {
                // The body length is known up front, so the request streams it with that exact
                // Content-Length; this must be set before getOutputStream is called.
                conn.setFixedLengthStreamingMode(bytes.length);
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type",
                        "application/x-www-form-urlencoded;charset=UTF-8");
                OutputStream out = conn.getOutputStream();
                out.write(bytes);
                out.close();
            }

            statusCode = conn.getResponseCode();
            // Only 200 and 201 count as success; any other code becomes an IOException, after the
            // finally block has disconnected.
            if(!(statusCode == 200 || statusCode == 201 ) ) {
                throw new IOException("Post failed with error code " + statusCode);
            }
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return statusCode;
    }


    @Override
    protected Void doInBackground(Void... params) {
        // Runs on a worker thread; a SecurityException from a missing location permission is
        // swallowed and the event is sent without coordinates.
        if(this.last_location == null){
            try{
                Location l = LocationServices.FusedLocationApi.getLastLocation(
                        this.apiClient);
                if(l != null){
                    this.last_location = l;
                }
            } catch (SecurityException e){
                // if user has not given location permission just continue
                this.last_location = null;
            }
        }

        // send the activity log
        this.log();
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // the client served this one lookup; let go of it on the main thread, where Play services
        // also delivers its connection (a disconnect from the worker thread can deadlock with it)
        if(this.apiClient != null){
            this.apiClient.disconnect();
        }
    }

    /**
     * Same lookup as doInBackground, but on the caller's thread; once a fix is found, later calls
     * return that cached location.
     */
    public Location getLocation(){
        if(this.last_location == null){
            try{
                Location l = LocationServices.FusedLocationApi.getLastLocation(
                        this.apiClient);
                if(l != null){
                    this.last_location = l;
                }
            } catch (SecurityException e){
                // if user has not given location permission just continue
                this.last_location = null;
            }
        }
        return this.last_location;
    }

    /**
     * No work happens on connect; the location lookup runs later, in doInBackground or
     * getLocation.
     */
    @Override
    public void onConnected(Bundle bundle) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }
}
