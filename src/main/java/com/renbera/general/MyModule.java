/*
 * Copies a setup-reply Module's identity, titles, tile images and header images into plain fields
 * at construction. It keeps the source Module only for the two later inflate steps. Call
 * inflateModuleURLs and inflateModuleDetails before using the URL, URL-list, details or detail
 * getters; until then those getters return null, or false for the flags. Detail getters read a map
 * keyed by detail type, and the flag getters accept "true" in any case or "1". Callers building
 * the module tree set subModules and moduleLevel.
 */
package com.renbera.general;

import com.renbera.general.api.Detail;
import com.renbera.general.api.ItemDetails;
import com.renbera.general.api.Module;
import com.renbera.general.api.Url;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A module of the app as the screens use it, made from the setup reply's Module and stored with
 * MyModulesContainer. The type's settings are the module's details, by detail type (the first
 * value each): audio_config_uri, itunes_podcast_config, webview_external_nav,
 * webview_external_link, calendar_event_feed, calendar_feed_config_uri, id_welcome_copy,
 * id_created_copy, id_barcode_format, rss_url, rss_use_visual_feed, video_feed_url,
 * video_feed_refresh_url, location_info_url, location_info_refresh_url, checkin_config_url,
 * campaign_info_url, polling_info_url, expanded_video_config_url, expanded_video_refresh_url,
 * content_only_config_url.
 */
public class MyModule {
    private String moduleId;
    private String parentModuleId;
    private String moduleType;
    private String moduleTitle;
    private String moduleName;
    private String moduleTile;
    private String moduleTileWide;
    /**
     * Parsed once from the reply's text by isTrue, so later reads need no parsing.
     */
    private boolean wideTile;
    private String headerImage;
    private String headerWideImage;
    /**
     * Stays 0 until setModuleLevel is called.
     */
    private int moduleLevel;
    /**
     * Null until setSubModules is called; the constructor does not read child modules.
     */
    private ArrayList<MyModule> subModules;
    /**
     * The first entry of urlListData, or null when that list is empty or not yet built.
     */
    private Url URL;
    private ArrayList<Url> urlListData;
    private ItemDetails moduleDetails;
    /**
     * Maps detail type to its first value. Only inflateModuleDetails fills it, and when a type
     * repeats, the later detail overwrites the earlier one.
     */
    private HashMap<String, String> detailValues = new HashMap<String, String>();
    /**
     * Transient, so Gson leaves it out when MyModulesContainer saves the list. On a restored
     * instance it is null and the inflate methods would throw, while the copied fields and
     * detailValues survive.
     */
    private transient Module module;

    /**
     * module must not be null; every field below is read from it right away.
     */
    public MyModule(Module module) {
        this.module = module;
        moduleId = module.getModuleId();
        parentModuleId = module.getParentModuleId();
        moduleType = module.getModuleType();
        moduleTitle = module.getModuleTitle();
        moduleName = module.getModuleName();
        moduleTile = module.getModuleTile();
        moduleTileWide = module.getModuleTileWide();
        wideTile = isTrue(module.getWideTile());
        headerImage = module.getHeaderImage();
        headerWideImage = module.getHeaderWideImage();
    }

    /**
     * The module's links: the first is its URL, all of them its URL list.
     */
    public void inflateModuleURLs() {
        // A fresh list is built on each call, so calling this again rebuilds the list rather than
        // appending to it.
        urlListData = new ArrayList<Url>();
        // A missing url element gives an empty list rather than null.
        if (module.getUrl() != null) {
            urlListData.addAll(module.getUrl());
        }
        // For example, URLs [a, b] give URL = a; no URLs give null.
        URL = urlListData.isEmpty() ? null : urlListData.get(0);
    }

    /**
     * Keeps the details and the first value of each by its type.
     */
    public void inflateModuleDetails() {
        moduleDetails = module.getModuleDetails();
        // Cleared first, so re-inflating drops types no longer present in the reply.
        detailValues.clear();
        if (moduleDetails != null && moduleDetails.getItem() != null) {
            for (Detail detail : moduleDetails.getItem()) {
                // Details with no type, or with a missing or empty value list, are skipped. For
                // example, a detail typed rss_url with values [x, y] stores x, so getRssUrl
                // returns x.
                if (detail.getDetailType() != null && detail.getDetailValues() != null
                        && detail.getDetailValues().getItem() != null
                        && !detail.getDetailValues().getItem().isEmpty()) {
                    detailValues.put(detail.getDetailType(), detail.getDetailValues().getItem().get(0));
                }
            }
        }
    }

    private static boolean isTrue(String value) {
        // Trims before comparing: "TRUE" and " 1 " give true, while "yes", "0" and null give
        // false.
        return value != null && (value.trim().equalsIgnoreCase("true") || value.trim().equals("1"));
    }

    public String getModuleId() {
        return moduleId;
    }

    public String getParentModuleId() {
        return parentModuleId;
    }

    public String getModuleType() {
        return moduleType;
    }

    public String getModuleTitle() {
        return moduleTitle;
    }

    public String getModuleName() {
        return moduleName;
    }

    public String getModuleTile() {
        return moduleTile;
    }

    public String getModuleTileWide() {
        return moduleTileWide;
    }

    public boolean isWideTile() {
        return wideTile;
    }

    public String getHeaderImage() {
        return headerImage;
    }

    public String getHeaderWideImage() {
        return headerWideImage;
    }

    public int getModuleLevel() {
        return moduleLevel;
    }

    public void setModuleLevel(int moduleLevel) {
        this.moduleLevel = moduleLevel;
    }

    public ArrayList<MyModule> getSubModules() {
        return subModules;
    }

    public void setSubModules(ArrayList<MyModule> subModules) {
        this.subModules = subModules;
    }

    public Url getURL() {
        return URL;
    }

    /**
     * Returns the held list itself, not a copy; it is null before inflateModuleURLs.
     */
    public ArrayList<Url> getUrlListData() {
        return urlListData;
    }

    /**
     * Null before inflateModuleDetails or when the reply has no details.
     */
    public ItemDetails getModuleDetails() {
        return moduleDetails;
    }

    /**
     * This and the following text getters return null when the type is absent or
     * inflateModuleDetails has not run.
     */
    public String getAudioConfigUri() {
        return detailValues.get("audio_config_uri");
    }

    public String getiTunesPodcastConfig() {
        return detailValues.get("itunes_podcast_config");
    }

    /**
     * The flag getters go through isTrue, so an absent type reads as false.
     */
    public boolean getWebviewExternalNav() {
        return isTrue(detailValues.get("webview_external_nav"));
    }

    public boolean getWebviewExternalLink() {
        return isTrue(detailValues.get("webview_external_link"));
    }

    public boolean getCalendarEventFeed() {
        return isTrue(detailValues.get("calendar_event_feed"));
    }

    public String getCalendarFeedConfigUri() {
        return detailValues.get("calendar_feed_config_uri");
    }

    public String getIdWelcomeCopy() {
        return detailValues.get("id_welcome_copy");
    }

    public String getIdCreatedCopy() {
        return detailValues.get("id_created_copy");
    }

    public String getIdBarcodeFormat() {
        return detailValues.get("id_barcode_format");
    }

    public String getRssUrl() {
        return detailValues.get("rss_url");
    }

    /**
     * Unlike the flags above, this value is returned as raw text, so callers do their own parsing.
     */
    public String getRssUseVisualFeed() {
        return detailValues.get("rss_use_visual_feed");
    }

    public String getVideoFeedUrl() {
        return detailValues.get("video_feed_url");
    }

    public String getVideoFeedRefreshUrl() {
        return detailValues.get("video_feed_refresh_url");
    }

    public String getLocationInfoUrl() {
        return detailValues.get("location_info_url");
    }

    public String getLocationInfoRefreshUrl() {
        return detailValues.get("location_info_refresh_url");
    }

    public String getCheckinConfigUrl() {
        return detailValues.get("checkin_config_url");
    }

    public String getCampaignInfoUrl() {
        return detailValues.get("campaign_info_url");
    }

    public String getPollingInfoUrl() {
        return detailValues.get("polling_info_url");
    }

    public String getExpandedVideoConfigUrl() {
        return detailValues.get("expanded_video_config_url");
    }

    public String getExpandedVideoRefreshUrl() {
        return detailValues.get("expanded_video_refresh_url");
    }

    public String getContentOnlyConfigUrl() {
        return detailValues.get("content_only_config_url");
    }
}
