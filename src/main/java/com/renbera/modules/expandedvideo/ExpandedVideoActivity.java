/*
 * Lists video series from a remote JSON feed in a swipe-to-refresh grid and opens a series page
 * when one is tapped. onCreate builds the grid around a fresh ExpandedVideoInfo and starts
 * ExpandedVideoRetriever on the config URL. A pull-to-refresh starts another retriever on the
 * refresh URL. Each retriever parses the series and the optional feed configuration in the
 * background and passes both to videoInfoRetrieved. That method stores the config in
 * VideoFeedSingleton and either jumps straight to the only series or refreshes the grid, replacing
 * the videoInfo that both the adapter and the click handler read.
 */
package com.renbera.modules.expandedvideo;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.renbera.general.CommonUtilities;
import com.renbera.general.Constants;
import com.renbera.general.CoreActivity;
import com.renbera.general.R;
import com.renbera.modules.videofeed.VideoFeedConfig;
import com.renbera.modules.videofeed.VideoFeedSingleton;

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

public class ExpandedVideoActivity extends CoreActivity implements SwipeRefreshLayout.OnRefreshListener
{
    /**
     * Intent extra keys: the first is read once in onCreate, the second on every refresh.
     */
    public static final String EXPANDED_VIDEO_CONFIG_URL = "com.renbera.modules.expandedvideo.configurl";
    public static final String EXPANDED_VIDEO_REFRESH_URL = "com.renbera.modules.expandedvideo.refreshurl";

    GridView gridView;

    private String refreshUrl;
    private String configTitle;
    private ExpandedVideoInfo videoInfo;

    /**
     * Reset at the start of each fetch and set only when opening the connection times out.
     */
    private boolean timedOut = false;

    //Refresh Header
    private SwipeRefreshLayout refreshLayout;

    private VideoSeriesAdapter gridAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.expanded_video_activity);

        Bundle extras = getIntent().getExtras();


        // A placeholder so the adapter and the click handler have something to read until the
        // first fetch completes.
        videoInfo = new ExpandedVideoInfo();

        refreshUrl = extras.getString(EXPANDED_VIDEO_REFRESH_URL);
        configTitle = extras.getString("com.aware3.module.title");

        VideoFeedSingleton.getInstance().setExpandedVideo(true);

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.video_swipe_container);
        refreshLayout.setOnRefreshListener(this);


        // Configure adapter and gridview
        gridAdapter = new VideoSeriesAdapter(this, videoInfo);
        gridView =  (GridView) findViewById(R.id.video_series_grid);
        gridView.setAdapter(gridAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Reads the activity's current videoInfo, which videoInfoRetrieved replaces
                // together with the adapter's data, so the position matches the tapped cell.
                VideoSeries videoSeries = videoInfo.getSeriesList().get(position);
                VideoFeedSingleton.getInstance().setVideoSeries(videoSeries);
                goToSeriesPage(videoSeries);
            }
        });


        ExpandedVideoRetriever retriever = new ExpandedVideoRetriever(extras.getString(EXPANDED_VIDEO_CONFIG_URL));
        retriever.execute();

        setHeaderImage();
    }


    /**
     * Called on the main thread from onPostExecute. With exactly one series, the grid is skipped:
     * the series page opens and this activity finishes, so Back does not return to a one-cell
     * grid. This happens, for example, when the other series had no videos. Otherwise the title is
     * set and the adapter redraws with the new list.
     */
    private void videoInfoRetrieved(ExpandedVideoInfo videoInfo, VideoFeedConfig config) {
        //Stop spinner
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }

        this.videoInfo = videoInfo;
        // Saved before either branch, so the config is set even when this activity finishes
        // immediately.
        VideoFeedSingleton.getInstance().setVideoFeedConfig(config);

        if (this.videoInfo.getSeriesList().size() == 1) {
            goToSeriesPage(this.videoInfo.getSeriesList().get(0));
            finish();
        }
        else {
            setupPage();
            gridAdapter.updateVideoInfo(videoInfo);
        }
    }


    @Override
    public void onRefresh() {
        ExpandedVideoRetriever retriever = new ExpandedVideoRetriever(refreshUrl);
        retriever.execute();
    }


    private void setupPage() {
        TextView titleTextView = (TextView) findViewById(R.id.feature_title);
        if (titleTextView != null) {
            titleTextView.setText(configTitle);
        }
    }

    /**
     * Stores the series in the singleton, which the single-series path relies on, and adds a
     * header image only when a banner name is present: banner "b.png" gives the base URL followed
     * by "api/image/b.png".
     */
    private void goToSeriesPage(VideoSeries series) {
        VideoFeedSingleton.getInstance().setVideoSeries(series);

        Intent seriesPageIntent = new Intent(context, SeriesActivity.class);
        if (series.getSeriesBanner() != null && !series.getSeriesBanner().equalsIgnoreCase("")) {
            seriesPageIntent.putExtra("com.aware3.module.header", Constants.getBaseUrl(context) + "api/image/" + series.getSeriesBanner());
        }
        startActivity(seriesPageIntent);
    }



    /**
     * Holds its results in fields rather than returning them: the constructor fills defaults,
     * doInBackground replaces them on success, and onPostExecute passes whatever is there to the
     * activity, so a failed fetch still delivers the defaults.
     */
    private class ExpandedVideoRetriever extends AsyncTask<String, Void, String> {
        URL url;
        ExpandedVideoInfo retrievedVideoInfo;
        VideoFeedConfig retrievedConfig;

        ExpandedVideoRetriever (String configurl) {

            retrievedVideoInfo = new ExpandedVideoInfo();
            retrievedConfig = new VideoFeedConfig();


            try {
                // A malformed address is logged and leaves url null.
                url = new URL(configurl);
            }
            catch (MalformedURLException e) {
                CommonUtilities.logException(context, e);
            }
        }

        @Override
        protected String doInBackground(String... params) {

            // Cleared for each run because the field belongs to the activity and every refresh
            // reuses it.
            timedOut = false;
            // A missing or malformed address left url null: the defaults are delivered unchanged.
            if (url == null) {
                return null;
            }
            String result = null;
            try {
                URLConnection urlConnection = url.openConnection();
                urlConnection.setConnectTimeout(10000);
                urlConnection.setReadTimeout(10000);
                BufferedInputStream in = new BufferedInputStream(urlConnection.getInputStream());
                try {
                    BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"), 8);
                    StringBuilder sb = new StringBuilder();

                    String line = null;
                    while ((line = reader.readLine()) != null) {
                        sb.append(line + "\n");
                    }
                    result = sb.toString();
                }
                catch(IOException e) {
                    // A read timeout while streaming is an IOException and ends up here, so
                    // timedOut is set only for timeouts while opening the stream.
                    CommonUtilities.logException(context, e);
                }
            }
            catch (SocketTimeoutException e) {
                timedOut = true;
            }
            catch(IOException e) {
                CommonUtilities.logException(context, e);
            }

            // A failed read leaves the default info and config in place.
            if (result == null) {
                return null;
            }



            try {


                // Expected shape: {"result":{"items":{"seriesList":[...],"config":{...}}}}; a
                // missing result, items or seriesList throws and is logged below.
                JSONObject jObject  = new JSONObject(result);
                JSONObject resultObj = jObject.getJSONObject("result");



                ArrayList<VideoSeries> seriesList = new ArrayList<VideoSeries>();

                if (resultObj != null) {



                    JSONObject itemsObject = resultObj.getJSONObject("items");

                    JSONArray seriesArray = itemsObject.getJSONArray("seriesList");
                    int length = seriesArray.length();

                    // Example: three series where one has an empty video list leave two in
                    // seriesList, so the grid is shown; had only one kept its videos,
                    // videoInfoRetrieved would open it directly.
                    for (int i = 0; i < length; i++) {

                        JSONObject videoSeriesObject = seriesArray.getJSONObject(i);
                        VideoSeries series = new VideoSeries();
                        series.populateFromJson(videoSeriesObject);

                        // Only add to list if contains videos
                        if (series.getVideoList().size() > 0) {
                            seriesList.add(series);
                        }
                    }


                    // config is optional; when absent, retrievedConfig stays as constructed.
                    if (itemsObject.has("config")) {
                        JSONObject configObj = itemsObject.getJSONObject("config");
                        retrievedConfig.setExternalURIArrayWithJson(configObj);
                    }
                    // The new info replaces the default only after the whole list and config have
                    // parsed, so a JSON error partway through delivers the default instead of a
                    // partial list.
                    retrievedVideoInfo = new ExpandedVideoInfo();
                    retrievedVideoInfo.setSeriesList(seriesList);

                }


            }catch (JSONException e) {
                CommonUtilities.logException(context, e);
            }

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Runs on the main thread, where the grid may be updated and activities started.
            ExpandedVideoActivity.this.videoInfoRetrieved(retrievedVideoInfo, retrievedConfig);

        }
    }


}
