package com.renbera.modules.expandedvideo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One series of an expanded video module: title, thumbnail and banner image names (relative to
 * api/image/) and its videos.
 */
public class VideoSeries {

    private String seriesTitle;
    private String seriesThumbnail;
    private String seriesBanner;
    private List<VideoItem> videoList = new ArrayList<VideoItem>();

    public VideoSeries() {
    }

    /**
     * Reads {"title", "thumbnail", "banner", "videos": [video, ...]}. Missing keys leave the
     * fields unset.
     */
    public void populateFromJson(JSONObject json) throws JSONException {
        seriesTitle = json.optString("title", null);
        seriesThumbnail = json.optString("thumbnail", null);
        seriesBanner = json.optString("banner", null);
        JSONArray videos = json.optJSONArray("videos");
        if (videos != null) {
            for (int i = 0; i < videos.length(); i++) {
                VideoItem item = new VideoItem();
                item.populateFromJson(videos.getJSONObject(i));
                videoList.add(item);
            }
        }
    }

    public String getSeriesTitle() {
        return seriesTitle;
    }

    public String getSeriesThumbnail() {
        return seriesThumbnail;
    }

    public String getSeriesBanner() {
        return seriesBanner;
    }

    public List<VideoItem> getVideoList() {
        return videoList;
    }
}
