/*
 * Shows HTML content, fetched from a configuration address, in a WebView. onCreateView reads the
 * address, starts ContentOnlyConfigRetriever and looks up the WebView. The task downloads and
 * parses JSON off the main thread and keeps the string under result.items. In onPostExecute it
 * hands that string to htmlString and calls setText, which configures the WebView and loads it.
 * htmlString is the only state the task passes back to the fragment.
 */
package com.renbera.modules.contentonly;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.renbera.general.CommonUtilities;
import com.renbera.general.R;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class ContentOnlyFragment extends Fragment {
    private WebView webView;
    private String htmlString;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.content_only_fragment, container, false);

        // The address comes from the fragment arguments when any were set, otherwise from the
        // hosting activity's intent extras under the same key; that branch expects the extras to
        // exist.
        String configUrl;
        if(getArguments() == null) {
            Bundle extras = getActivity().getIntent().getExtras();
            configUrl = extras.getString("com.aware3.contentonly.configurl");
        }
        else {
            configUrl = getArguments().getString("com.aware3.contentonly.configurl");
        }


        //execute the async task for getting the content from the cms
        ContentOnlyConfigRetriever contentoOnlyConfigRetriever = new ContentOnlyConfigRetriever(
                configUrl, getContext());
        // The task starts before webView is looked up; this works because onPostExecute, the only
        // caller of setText, runs on the main thread and so cannot run until onCreateView has
        // returned.
        contentoOnlyConfigRetriever.execute();

        webView = (WebView) v.findViewById(R.id.about_us_webview);


        return v;
    }

    private void setText() {

        // Settings are reapplied on each call; mixed-content compatibility mode exists only from
        // API 21, hence the version check.
        final WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setAllowFileAccess(true);
        webSettings.setDomStorageEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        // Loads the string as an inline document with no base URL, so relative links in the HTML
        // have no page to resolve against; about:blank is used as the history entry.
        webView.loadDataWithBaseURL(null, htmlString , "text/html", "utf-8", "about:blank");

    }

    /**
     * doInBackground returns null on every path, and onPostExecute reads the content field instead
     * of its argument, so the field is how the result travels.
     */
    private class ContentOnlyConfigRetriever extends AsyncTask<String, Void, String> {
        String content;

        URL url;
        Context context;

        /**
         * A malformed address is logged and leaves url null; context is assigned only when parsing
         * succeeds, so this log call uses the parameter.
         */
        ContentOnlyConfigRetriever (String configurl, Context context) {
            try {
                url = new URL(configurl);
                this.context = context;
            }
            catch (MalformedURLException e) {
                CommonUtilities.logException(context, e);
            }
        }

        @Override
        protected String doInBackground(String... params) {
            // A missing or malformed address left url null: nothing is fetched, content stays null.
            if (url == null) {
                return null;
            }
            String result = null;
            try {
                URLConnection urlConnection = url.openConnection();
                // Connecting and reading each give up after 10 seconds.
                urlConnection.setConnectTimeout(10000);
                urlConnection.setReadTimeout(10000);
                BufferedInputStream in = new BufferedInputStream(urlConnection.getInputStream());
                try {
                    // Reads UTF-8 text line by line into one string, adding a newline after every
                    // line, including the last.
                    BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"), 8);
                    StringBuilder sb = new StringBuilder();

                    String line = null;
                    while ((line = reader.readLine()) != null) {
                        sb.append(line + "\n");
                    }
                    result = sb.toString();
                }
                catch(IOException e) {
                    // A read timeout while streaming is an IOException and is logged here, so the
                    // silent SocketTimeoutException handler below only sees timeouts while opening
                    // the stream.
                    CommonUtilities.logException(context, e);
                }
            }
            catch (SocketTimeoutException e) {
            }
            catch(IOException e) {
                CommonUtilities.logException(context, e);
            }

            // A failed or interrupted read skips parsing and leaves content unset.
            if (result == null) {
                return null;
            }

            try {
                JSONObject jObject  = new JSONObject(result);
                // getJSONObject throws when result is absent, which lands in the catch below;
                // items is copied only when present, e.g. {"result":{"items":"<p>Hi</p>"}} yields
                // the paragraph markup.
                JSONObject resultObj = jObject.getJSONObject("result");

                if (resultObj != null && resultObj.has("items"))
                    this.content = resultObj.getString("items");

            }catch (JSONException e) {
                CommonUtilities.logException(context, e);
            }

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Runs on the main thread after doInBackground, so touching the WebView here is
            // allowed.
            htmlString = content;
            setText();

        }

    }


}
