/*
 * Downloads a JSON video feed in the background, shows its series in a pull-to-refresh list and
 * plays a tapped video through an ACTION_VIEW intent. onCreate starts VideoFeedRetriever on the
 * feed URL, and onRefresh starts another retriever on the refresh URL. Each retriever parses into
 * its own VideoSeries and VideoFeedConfig, and onPostExecute passes them to feedRetrieved.
 * feedRetrieved stops the spinner, replaces series and stores both objects in VideoFeedSingleton.
 * playVideo reads the config back from that singleton, so the list, the click handler and the
 * config all come from the same retrieval.
 */
package com.renbera.modules.videofeed;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.renbera.general.CommonUtilities;
import com.renbera.general.CoreActivity;
import com.renbera.general.R;
import com.renbera.modules.expandedvideo.VideoItem;
import com.renbera.modules.expandedvideo.VideoListingAdapter;
import com.renbera.modules.expandedvideo.VideoSeries;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * List of the videos of one feed. The feed URL is read first, the refresh URL on pull-to-refresh.
 * The feed is {"result":{"items":{<series>, "config":{...optional}}}}. A tapped video plays in the
 * device's player, or opens outside when the config names its address.
 */
public class VideoFeedActivity extends CoreActivity implements SwipeRefreshLayout.OnRefreshListener {

    public static final String VIDEO_FEED_URL = "com.renbera.modules.videofeed.feedurl";
    public static final String VIDEO_FEED_TITLE = "com.renbera.modules.videofeed.title";
    public static final String VIDEO_FEED_REFRESH_URL = "com.renbera.modules.videofeed.refreshurl";

    private String refreshUrl;
    private SwipeRefreshLayout refreshLayout;
    private ListView listView;
    /**
     * Starts as an empty series, so the field is not null before the first retrieval ends.
     */
    private VideoSeries series = new VideoSeries();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_feed_activity);

        Bundle extras = getIntent().getExtras();
        refreshUrl = extras.getString(VIDEO_FEED_REFRESH_URL);
        setTitle(extras.getString(VIDEO_FEED_TITLE));
        setHeaderImage();

        // Clears the shared singleton's expandedVideo flag each time this screen is created.
        VideoFeedSingleton.getInstance().setExpandedVideo(false);

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.video_feed_swipe_container);
        refreshLayout.setOnRefreshListener(this);

        listView = (ListView) findViewById(R.id.video_feed_list);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The position indexes the series the current adapter was built on, because
                // feedRetrieved sets both together.
                playVideo(series.getVideoList().get(position));
            }
        });

        new VideoFeedRetriever(extras.getString(VIDEO_FEED_URL)).execute();
    }

    @Override
    public void onRefresh() {
        // Each pull starts a new task, and its result replaces whatever an earlier task delivered.
        new VideoFeedRetriever(refreshUrl).execute();
    }

    private void feedRetrieved(VideoSeries series, VideoFeedConfig config) {
        // The spinner stops on every result, including a failed fetch, which delivers an empty
        // series.
        refreshLayout.setRefreshing(false);
        this.series = series;
        VideoFeedSingleton.getInstance().setVideoSeries(series);
        VideoFeedSingleton.getInstance().setVideoFeedConfig(config);
        listView.setAdapter(new VideoListingAdapter(this, series));
    }

    private void playVideo(VideoItem video) {
        Uri uri = Uri.parse(video.getVideoUrl());
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (VideoFeedSingleton.getInstance().getVideoFeedConfig().isExternalURI(video.getVideoUrl())) {
            intent.setData(uri);
        } else {
            intent.setDataAndType(uri, "video/*");
        }
        startActivity(intent);
    }

    private class VideoFeedRetriever extends AsyncTask<Void, Void, Void> {
        String feedUrl;
        /**
         * These defaults are what onPostExecute passes on when the fetch or the parsing fails.
         */
        VideoSeries retrievedSeries = new VideoSeries();
        VideoFeedConfig retrievedConfig = new VideoFeedConfig();

        VideoFeedRetriever(String feedUrl) {
            this.feedUrl = feedUrl;
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                URLConnection connection = new URL(feedUrl).openConnection();
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                // Reads the body as UTF-8, line by line, appending "\n" after each line before the
                // JSON is parsed.
                BufferedReader reader = new BufferedReader(new InputStreamReader(
                        new BufferedInputStream(connection.getInputStream()), "UTF-8"));
                StringBuilder sb = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    sb.append(line).append("\n");
                }
                // The body must contain result.items as objects; a missing key throws
                // JSONException, which is caught below.
                JSONObject items = new JSONObject(sb.toString()).getJSONObject("result").getJSONObject("items");
                VideoSeries parsed = new VideoSeries();
                parsed.populateFromJson(items);
                // The config is optional. Without it, retrievedConfig keeps an empty prefix list
                // and isExternalURI answers false for every video.
                if (items.has("config")) {
                    retrievedConfig.setExternalURIArrayWithJson(items.getJSONObject("config"));
                }
                // Assigned only after populateFromJson returns, so a failure leaves the empty
                // default series.
                retrievedSeries = parsed;
            } catch (IOException | JSONException e) {
                CommonUtilities.logException(VideoFeedActivity.this, e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Runs on the main thread with whatever doInBackground left in the two fields.
            feedRetrieved(retrievedSeries, retrievedConfig);
        }
    }
}
