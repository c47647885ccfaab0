/*
 * Shows a list of audio or podcast entries loaded from a JSON feed and opens a detail screen for a
 * chosen entry. onCreate starts a background task that downloads date patterns from the site into
 * the static DATE_FORMATS list. When that task finishes, it starts a second task that downloads
 * the feed and builds AudioItem objects, parsing their dates against those patterns, then hands
 * them to the main thread. showFeed then either binds the items to the list view or, when asked to
 * jump, opens the details of the item whose file URL matches the shared media player's current
 * item. The two tasks must run in this order because convertDateString reads the patterns while
 * the feed is parsed.
 */
package com.renbera.modules.audio;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.renbera.general.Aware3Application;
import com.renbera.general.CommonUtilities;
import com.renbera.general.Constants;
import com.renbera.general.CoreActivity;
import com.renbera.general.R;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.Charset;
import java.util.ArrayList;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.DateTimeFormatterBuilder;
import org.joda.time.format.DateTimeParser;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AudioActivity extends CoreActivity {

    /**
     * Intent extra keys read in onCreate and pullFeed; CONFIG_URL holds the feed address, and a
     * malformed value is only logged, so no feed task starts.
     */
    public static String CONFIG_URL = "com.renbera.modules.audio.config";
    public static String IS_PODCAST = "com.renbera.modules.audio.isPodcastFlag";
    public static String AUDIO_MODULE_ID = "com.renbera.modules.audio.audioModuleId";
    public static String JUMP_TO_DETAILS = "com.renbera.modules.audio.jumpToDetails";

    /**
     * Charset used by AudioRetriever to decode the feed response.
     */
    public static String DEFAULT_ENCODING = "UTF-8";

    // Contains the date formats to check for data dates parsing
    // Pulled from our site.
    private static ArrayList<String> DATE_FORMATS;

    // Contains the audio items populated from the json feed
    ArrayList<AudioItem> items = new ArrayList<AudioItem>();

    // Progress dialog shown while the feed is loading
    ProgressDialog dialog;

    /**
     * Written by AudioRetriever on its worker thread: cleared at the start of each download and
     * set when connecting or reading exceeds the timeout. showFeed reads it on the main thread to
     * choose between the timeout messages and the list.
     */
    public boolean timedOut = false;

    /**
     * Selects both the feed shape and the row layout: podcast feeds nest items under result.items
     * and use file/name keys, while other feeds use a top-level items array with nested image and
     * playlist objects.
     */
    private boolean isPodcast = false;
    /**
     * When set, showFeed opens the details of the currently playing item instead of binding the
     * list; it is cleared once a match is found, so later calls show the list.
     */
    private boolean jumpToDetails = false;
    /**
     * moduleId and featureTitle are only forwarded to the detail screen in goToDetails.
     */
    private String moduleId = "";
    private String featureTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.audio_listview);

        // Feature metadata
        Intent intent = getIntent();
        // extras is dereferenced directly, so this activity has to be started with extras present.
        Bundle extras = intent.getExtras();
        this.isPodcast = extras.getBoolean(IS_PODCAST);
        this.jumpToDetails = extras.getBoolean(JUMP_TO_DETAILS);
        this.moduleId = extras.getString(AUDIO_MODULE_ID);
        this.featureTitle = extras.getString("com.aware3.module.title");

        // Indeterminate, non-cancelable dialog; showFeed dismisses it.
        dialog = ProgressDialog.show(this, "", "Loading...", true, false);

        // Reset the date formats; they are pulled from the site.
        DATE_FORMATS = new ArrayList<String>();

        setTitle();
        setHeaderImage();

        // Header extra is read but not used here
        getIntent().getStringExtra("com.aware3.module.header");

        // If items were not already loading in, pull the feed,
        // otherwise show the current.
        if(this.items == null || this.items.size() == 0) {
            // Feed parsing needs the date patterns, so when none are loaded the date format task
            // runs first and its onPostExecute starts the feed task.
            if(DATE_FORMATS.size() == 0) {
                pullDateFormats();
            }
            else {
                pullFeed();
            }
        }
    }

    @Override
    protected void onResume() {

        super.onResume();
        // Runs on every resume, including the first one before feed data arrives and each return
        // from the detail screen, so a fresh adapter recomputes the now-playing marker.
        showFeed();
    }

    private void pullDateFormats() {

        DateFormatRetriever dateFormatRetriever = new DateFormatRetriever();
        dateFormatRetriever.execute();
    }

    private void pullFeed() {

        try {
            // pass in the url so we can reuse the async task
            URL url = new URL(getIntent().getStringExtra(CONFIG_URL));
            AudioRetriever audioRetriever = new AudioRetriever(url, this.isPodcast);
            audioRetriever.execute();
        }
        catch (MalformedURLException e) {
            CommonUtilities.logException(this, e);
        }
    }

    private void showFeed() {

        // On timeout, only the two messages are shown and nothing is bound to the list.
        if(this.timedOut == true) {
            Toast.makeText(this, "Request timed out", Toast.LENGTH_SHORT).show();
            Toast.makeText(this, "Please check your connection", Toast.LENGTH_LONG).show();
        }
        else {
            if(jumpToDetails) {

                AudioItem jumpToItem = null;
                InternalMediaPlayer mediaPlayer = Aware3Application.getMediaPlayer();
                // Linear search by file URL: items without one are skipped and the first match
                // wins.
                for(AudioItem currentItem : items) {
                    if(currentItem.getFileUrl() != null && currentItem.getFileUrl().equals(mediaPlayer.getItemId())) {
                        jumpToItem = currentItem;
                        break;
                    }
                }
                // If no item matches, the flag stays set and nothing is bound to the list in this
                // call.
                if(jumpToItem != null) {
                    jumpToDetails = false;
                    goToDetails(jumpToItem);
                }
            }
            else {
                // Get the list view
                ListView audioList = (ListView) findViewById(R.id.audio_list_view);
                // A new adapter is built on each call; it holds this.items itself, so it reads
                // whatever the list contains at that moment.
                AudioArrayAdapter adapter = new AudioArrayAdapter(this, this.items, this.isPodcast);
                audioList.setAdapter(adapter);

                audioList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {

                        // get the clicked item
                        AudioItem item = items.get(position);
                        goToDetails(item);
                    }
                });
            }
        }

        // Reached on every path, including the timeout and jump-to-details paths.
        dialog.dismiss();
    }

    private void goToDetails(AudioItem item) {

        // Go to the item details
        Intent detailsIntent = new Intent(this, AudioDetailActivity.class);

        // Each optional extra is added only when the item has that field, so the detail screen
        // finds it absent rather than holding a null value.
        detailsIntent.putExtra("com.aware3.module.title", this.featureTitle);
        detailsIntent.putExtra(AudioDetailActivity.PARENT_MODULE_ID, this.moduleId);

        if(item.getTitle() != null) {
            detailsIntent.putExtra(AudioDetailActivity.CONFIG_ITEM_TITLE, item.getTitle());
        }
        if(item.getAudioDescription() != null) {
            detailsIntent.putExtra(AudioDetailActivity.CONFIG_CONTENT, item.getAudioDescription());
        }
        if(item.getFileUrl() != null) {
            detailsIntent.putExtra(AudioDetailActivity.CONFIG_PLAYLIST, item.getFileUrl());
        }
        if(item.getSquareImageUrl() != null) {
            detailsIntent.putExtra(AudioDetailActivity.CONFIG_IMAGE_SQUARE, item.getSquareImageUrl());
        }

        startActivity(detailsIntent);
    }

    /**
     * The URL and feed type are given through the constructor, so execute() takes no parameters.
     * Parsed items are collected here and appended to the activity's items list in onPostExecute,
     * on the main thread, as the list view's adapter holds that list.
     */
    private class AudioRetriever extends AsyncTask<String, Void, String> {

        URL url;
        /**
         * Copied from the activity at construction, so a later change to the activity's flag does
         * not affect a running task.
         */
        Boolean isPodcast;
        /**
         * Filled on the worker thread and handed to the activity only in onPostExecute, so the
         * activity's list changes only on the main thread.
         */
        ArrayList<AudioItem> retrievedItems = new ArrayList<AudioItem>();

        AudioRetriever(URL url, Boolean isPodcast) {
            this.url = url;
            this.isPodcast = isPodcast;
        }

        @Override
        protected String doInBackground(String... params) {

            // result stays null after any connection or read failure, which skips the JSON parsing
            // below.
            String result = null;
            AudioActivity.this.timedOut = false;
            // The same limit applies separately to connecting and to each read.
            int timeoutLength = 10000; // 10 seconds

            try {
                URLConnection urlConnection = this.url.openConnection();
                urlConnection.setConnectTimeout(timeoutLength);
                urlConnection.setReadTimeout(timeoutLength);
                InputStream inputStream = new BufferedInputStream(urlConnection.getInputStream());

                BufferedReader reader = null;
                try {
                    reader = new BufferedReader(
                            new InputStreamReader(inputStream, DEFAULT_ENCODING), 8);
                    StringBuilder sb = new StringBuilder();

                    String line = null;
                    while ((line = reader.readLine()) != null) {
                        sb.append(line + "\n");
                    }
                    result = sb.toString();
                } catch (IOException e) {
                    CommonUtilities.logException(context, e);
                }
            }
            catch(SocketTimeoutException ste) {
                AudioActivity.this.timedOut = true;
            }
            catch(IOException e) {
                CommonUtilities.logException(context, e);
            }

            // if pulling the data was successful
            if(result != null) {
                // A missing items key, a missing result object or a non-object entry raises
                // JSONException, which ends parsing and keeps the items added before it.
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONArray jsonItems = null;
                    if(!this.isPodcast) {
                        jsonItems = jsonObject.getJSONArray("items");
                    }
                    else {
                        // podcast - get result.items
                        JSONObject podcastResult = jsonObject.getJSONObject("result");
                        jsonItems = podcastResult.getJSONArray("items");
                    }

                    for(int i = 0; i < jsonItems.length(); i++) {
                        JSONObject jsonItem = jsonItems.getJSONObject(i);
                        // Every entry yields an AudioItem, even when none of its fields are
                        // present.
                        AudioItem item = !this.isPodcast ? buildAudioItem(jsonItem) : buildPodcastItem(jsonItem);
                        retrievedItems.add(item);
                    }
                }
                catch (JSONException e) {
                    CommonUtilities.logException(context, e);
                }
            }

            // The return value is unused; the parsed items reach the activity through
            // retrievedItems.
            return null;
        }

        /**
         * Fields are set in this order, so a JSONException on a later field (for example
         * image-square not being an object) is logged, and the item is returned with only the
         * fields set before it.
         */
        private AudioItem buildAudioItem(JSONObject jsonItem) {
            AudioItem item = new AudioItem();
            try {
                if(jsonItem.has("title")) {
                    item.setTitle(jsonItem.getString("title"));
                }
                if(jsonItem.has("author")) {
                    item.setAuthor(jsonItem.getString("author"));
                }
                if(jsonItem.has("description")) {
                    item.setAudioDescription(jsonItem.getString("description"));
                }
                if(jsonItem.has("date")) {
                    // convertDateString returns null when no pattern matches, leaving the item
                    // without a date.
                    item.setDate(convertDateString(jsonItem.getString("date")));
                }
                if(jsonItem.has("image-square")) {
                    // Keys for JSON objects
                    String imageDomainKey = "distribution_domain";
                    String imageContainerKey = "container";
                    String imageImageKey = "image";

                    JSONObject imageSquare = jsonItem.getJSONObject("image-square");

                    String imageDomain = "";
                    String imageContainer = "";
                    String imageName = "";

                    if(imageSquare.has(imageDomainKey)) {
                        imageDomain = imageSquare.getString(imageDomainKey);
                    }
                    if(imageSquare.has(imageContainerKey)) {
                        imageContainer = imageSquare.getString(imageContainerKey);
                    }
                    if(imageSquare.has(imageImageKey)) {
                        imageName = imageSquare.getString(imageImageKey);
                    }

                    if(!imageDomain.isEmpty() && !imageContainer.isEmpty() && !imageName.isEmpty()) {
                        String imageUrl = "https://" + imageDomain + "/" + imageContainer + imageName;
                        item.setSquareImageUrl(imageUrl);
                    }
                }
                if(jsonItem.has("playlist")) {
                    // Keys for JSON objects
                    String playlistDomainKey = "distribution_domain";
                    String playlistContainerKey = "container";
                    String playlistKey = "playlist";

                    JSONObject audioPlaylist = jsonItem.getJSONObject("playlist");

                    String playlistDomain = "";
                    String playlistContainer = "";
                    String playlistUrl = "";

                    if(audioPlaylist.has(playlistDomainKey)) {
                        playlistDomain = audioPlaylist.getString(playlistDomainKey);
                    }
                    if(audioPlaylist.has(playlistContainerKey)) {
                        playlistContainer = audioPlaylist.getString(playlistContainerKey);
                    }
                    if(audioPlaylist.has(playlistKey)) {
                        playlistUrl = audioPlaylist.getString(playlistKey);
                    }

                    // Built the same way as the image URL; this value is the file URL that
                    // showFeed and the adapter compare with the media player's item id.
                    if(!playlistDomain.isEmpty() && !playlistContainer.isEmpty() && !playlistUrl.isEmpty()) {
                        String audioUrl = "https://" + playlistDomain + "/" + playlistContainer + playlistUrl;
                        item.setFileUrl(audioUrl);
                    }
                }
            }
            catch (JSONException e) {
                CommonUtilities.logException(context, e);
            }

            return item;
        }

        /**
         * Podcast values are taken as-is: the file is already a full URL, and image-square is a
         * plain string rather than an object.
         */
        private AudioItem buildPodcastItem(JSONObject jsonItem) {

            AudioItem item = new AudioItem();
            try {
                if(jsonItem.has("file")) {
                    item.setFileUrl(jsonItem.getString("file"));
                }
                if(jsonItem.has("name")) {
                    item.setTitle(jsonItem.getString("name"));
                }
                if(jsonItem.has("description")) {
                    item.setAudioDescription(jsonItem.getString("description"));
                }
                if(jsonItem.has("date")) {
                    item.setDate(convertDateString(jsonItem.getString("date")));
                }
                if(jsonItem.has("image-square")) {
                    item.setSquareImageUrl(jsonItem.getString("image-square"));
                }
            }
            catch (JSONException e) {
                CommonUtilities.logException(context, e);
            }

            return item;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // Show the feed after we have loaded the data
            items.addAll(retrievedItems);
            // Appended rather than replaced, to the list that the adapter reads.
            AudioActivity.this.showFeed();
        }
    }

    /**
     * Builds a single formatter that offers one parser per pattern in DATE_FORMATS, so the text
     * can match any of them and has to be consumed in full. Text that matches none raises
     * IllegalArgumentException, which is logged, and null is returned. The formatter is rebuilt on
     * each call from the current contents of the list.
     */
    private DateTime convertDateString(String dateString) {

        ArrayList<DateTimeParser> parsers = new ArrayList<DateTimeParser>();
        for(String format : DATE_FORMATS) {
            parsers.add(DateTimeFormat.forPattern(format).getParser());
        }

        DateTimeParser[] timeParsers = parsers.toArray(new DateTimeParser[parsers.size()]);
        // A null printer makes the formatter parse-only, which is all this method needs.
        DateTimeFormatter formatter = new DateTimeFormatterBuilder().append(null, timeParsers).toFormatter();

        DateTime date = null;
        try {
            date = formatter.parseDateTime(dateString);
        }
        catch (UnsupportedOperationException e) {
            CommonUtilities.logException(this, e);
        }
        catch (IllegalArgumentException e) {
            CommonUtilities.logException(this, e);
        }

        return date;
    }

    /*
     * DateFormatRetriever - Retrieves the site's AudioItem DateTime formats to match against
     */
    private class DateFormatRetriever extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... strings) {

            // Load the site's date formats
            try {
                // The response is read as a JSON array of pattern strings.
                String url = Constants.getBaseUrl(getApplicationContext()) + "content/static/java-date-formats.php";
                readJsonFromUrl(url);
            }
            catch (IOException e) {
                CommonUtilities.logException(getApplicationContext(), e);
            }
            catch (JSONException e) {
                CommonUtilities.logException(getApplicationContext(), e);
            }

            return null;
        }

        /**
         * Reads one character at a time until read returns -1 at the end of the stream.
         */
        private String readAll(Reader rd) throws IOException {

            StringBuilder sb = new StringBuilder();
            int cp;
            while ((cp = rd.read()) != -1) {
                sb.append((char) cp);
            }
            return sb.toString();
        }

        /**
         * Every failure is caught and logged inside this method, so patterns read before the
         * failure stay in the list and the fallback pattern is still appended. DATE_FORMATS
         * therefore holds at least one entry when the feed task starts.
         */
        private void readJsonFromUrl(String url) throws IOException, JSONException {

            InputStream is;
            try {
                is = new URL(url).openStream();
                BufferedReader rd = new BufferedReader(new InputStreamReader(is, Charset.forName("UTF-8")));
                String jsonText = readAll(rd);
                JSONArray json = new JSONArray(jsonText);

                for(int i = 0; i < json.length(); i++) {
                    // Appended in array order, after any patterns already present in the shared
                    // static list.
                    DATE_FORMATS.add(json.getString(i));
                }
            }
            catch (Exception e) {
                CommonUtilities.logException(context, e);
            }

            // Also accept a plain date pattern, even when the site's formats failed to load
            DATE_FORMATS.add("yyyy-MM-dd");
        }

        @Override
        protected void onPostExecute(String s) {
            // Runs on the main thread after doInBackground has stored the patterns, so the feed
            // task always sees them.
            super.onPostExecute(s);

            // once the formats are set, pull the feed
            pullFeed();
        }
    }
}
