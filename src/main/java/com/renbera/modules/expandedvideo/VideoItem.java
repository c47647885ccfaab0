package com.renbera.modules.expandedvideo;

import org.json.JSONObject;

/**
 * One video of a series: title, subtitle, thumbnail name (relative to api/image/) and the
 * address of the video itself.
 */
public class VideoItem {

    private String videoTitle;
    private String videoSubtitle;
    private String videoThumbnail;
    private String videoUrl;

    /**
     * Reads {"title", "subtitle", "thumbnail", "url"}.
     */
    public void populateFromJson(JSONObject json) {
        videoTitle = json.optString("title", null);
        videoSubtitle = json.optString("subtitle", null);
        videoThumbnail = json.optString("thumbnail", null);
        videoUrl = json.optString("url", null);
    }

    public String getVideoTitle() {
        return videoTitle;
    }

    public String getVideoSubtitle() {
        return videoSubtitle;
    }

    public String getVideoThumbnail() {
        return videoThumbnail;
    }

    public String getVideoUrl() {
        return videoUrl;
    }
}
