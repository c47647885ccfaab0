/*
 * A plain mutable holder whose fields start null or false and are filled only through setters.
 * AppSearchActivity builds one from each setup search result, and the chosen one is stored with
 * Aware3Application.setCurrentApp, where AboutUs reads its name back.
 */
package com.renbera.modules.appsearch;

/**
 * An app found by the setup search or the deep link: its id, API key and package, as the
 * backend describes it, plus the auth token fetched for it.
 */
public class AppObject {
    private String appId;
    private String apiKey;
    /**
     * Filled from the result's "title"; this is the text shown in the search list and on the about
     * screen.
     */
    private String appName;
    /**
     * Null when the result has no "subtitle" or it is JSON null.
     */
    private String appSubtitle;
    /**
     * Null when the result has no "icon" or it is JSON null.
     */
    private String appImage;
    /**
     * Set only when the result carries a "standalone" object, from that object's package_name;
     * otherwise it stays null.
     */
    private String packageId;
    /**
     * False unless the result's listing_only says otherwise.
     */
    private boolean listingOnly;
    /**
     * The search in AppSearchActivity leaves this null.
     */
    private String authToken;

    public AppObject() {
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getApiKey() {
        return apiKey;
    }

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppSubtitle() {
        return appSubtitle;
    }

    public void setAppSubtitle(String appSubtitle) {
        this.appSubtitle = appSubtitle;
    }

    public String getAppImage() {
        return appImage;
    }

    public void setAppImage(String appImage) {
        this.appImage = appImage;
    }

    public String getPackageId() {
        return packageId;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public boolean isListingOnly() {
        return listingOnly;
    }

    public void setListingOnly(boolean listingOnly) {
        this.listingOnly = listingOnly;
    }

    public String getAuthToken() {
        return authToken;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }
}
