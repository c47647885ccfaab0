/*
 * Holds one feature tab of a listing-only app as plain fields, filled through setters and read
 * back through getters; nothing is computed or checked here. Every field starts null until its
 * setter runs.
 */
package com.renbera.modules.listing.model;

import com.renbera.general.api.Url;

import java.util.ArrayList;

/**
 * A feature tab of a listing-only app (from the organization API).
 */
public class ListingFeature {
    private String featureType;
    private String featureTitle;
    private String featureIcon;
    private String chatTagId;
    private String contentOnlyConfig;
    /**
     * Unlike the lists in the location and video models, this list has no default, so getPageUrls
     * returns null until setPageUrls is called.
     */
    private ArrayList<Url> pageUrls;

    public ListingFeature() {
    }

    public String getFeatureType() {
        return featureType;
    }

    public void setFeatureType(String featureType) {
        this.featureType = featureType;
    }

    public String getFeatureTitle() {
        return featureTitle;
    }

    public void setFeatureTitle(String featureTitle) {
        this.featureTitle = featureTitle;
    }

    public String getFeatureIcon() {
        return featureIcon;
    }

    public void setFeatureIcon(String featureIcon) {
        this.featureIcon = featureIcon;
    }

    public String getChatTagId() {
        return chatTagId;
    }

    public void setChatTagId(String chatTagId) {
        this.chatTagId = chatTagId;
    }

    public String getContentOnlyConfig() {
        return contentOnlyConfig;
    }

    public void setContentOnlyConfig(String contentOnlyConfig) {
        this.contentOnlyConfig = contentOnlyConfig;
    }

    public ArrayList<Url> getPageUrls() {
        return pageUrls;
    }

    public void setPageUrls(ArrayList<Url> pageUrls) {
        this.pageUrls = pageUrls;
    }
}
