/*
 * Process-wide holder created lazily by getInstance, which is synchronized so concurrent first
 * calls build a single instance. It keeps the last series, config and expanded-video flag that
 * callers set. VideoFeedActivity writes all three and reads the config back when playing a video.
 */
package com.renbera.modules.videofeed;

import com.renbera.modules.expandedvideo.VideoSeries;

/**
 * Hands the chosen series and the feed's config from the feed screens (video feed, expanded video)
 * to the series screen.
 */
public class VideoFeedSingleton {

    private static VideoFeedSingleton instance;

    private boolean expandedVideo;
    /**
     * Null until a caller sets it.
     */
    private VideoSeries videoSeries;
    /**
     * Starts as an empty config, so reading it before any feed loads finds no external prefixes.
     */
    private VideoFeedConfig videoFeedConfig = new VideoFeedConfig();

    public static synchronized VideoFeedSingleton getInstance() {
        if (instance == null) {
            instance = new VideoFeedSingleton();
        }
        return instance;
    }

    public boolean isExpandedVideo() {
        return expandedVideo;
    }

    public void setExpandedVideo(boolean expandedVideo) {
        this.expandedVideo = expandedVideo;
    }

    public VideoSeries getVideoSeries() {
        return videoSeries;
    }

    public void setVideoSeries(VideoSeries videoSeries) {
        this.videoSeries = videoSeries;
    }

    public VideoFeedConfig getVideoFeedConfig() {
        return videoFeedConfig;
    }

    public void setVideoFeedConfig(VideoFeedConfig videoFeedConfig) {
        this.videoFeedConfig = videoFeedConfig;
    }
}
