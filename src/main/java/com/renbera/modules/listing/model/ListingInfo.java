/*
 * Holds the organization of a listing-only app as plain fields with setters and getters, plus one
 * derived value: the address encoded for a search URL. Every object field starts null and
 * listingClaimed starts false until set. formattedAddress and accentColor have setters but no
 * getters here. Within this class, formattedAddress is read only through getAddressSearchQuery.
 */
package com.renbera.modules.listing.model;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * The organization of a listing-only app (from the organization API), kept while the app runs.
 */
public class ListingInfo {
    private String name;
    private String description;
    private String infoTabName;
    private String infoTabIcon;
    /**
     * Defaults to false, so a listing whose flag is never set counts as unclaimed.
     */
    private boolean listingClaimed;
    private String claimUrl;
    private String phone;
    private String email;
    private String logo;
    private String background;
    private String notificationHeaderImage;
    private String notificationHeaderImageWide;
    /**
     * displayAddress is handed back as given. The one-line formattedAddress below is used only to
     * build the maps query.
     */
    private String displayAddress;
    private String formattedAddress;
    private String accentColor;
    /**
     * Both feature lists stay null until set. The getters return the stored list itself, so a
     * caller's changes to it show up here.
     */
    private ArrayList<ListingFeature> features;
    private ArrayList<ListingFeature> moreFeatures;

    public ListingInfo() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getInfoTabName() {
        return infoTabName;
    }

    public void setInfoTabName(String infoTabName) {
        this.infoTabName = infoTabName;
    }

    public String getInfoTabIcon() {
        return infoTabIcon;
    }

    public void setInfoTabIcon(String infoTabIcon) {
        this.infoTabIcon = infoTabIcon;
    }

    public boolean isListingClaimed() {
        return listingClaimed;
    }

    public void setListingClaimed(boolean listingClaimed) {
        this.listingClaimed = listingClaimed;
    }

    public String getClaimUrl() {
        return claimUrl;
    }

    public void setClaimUrl(String claimUrl) {
        this.claimUrl = claimUrl;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public String getNotificationHeaderImage() {
        return notificationHeaderImage;
    }

    public void setNotificationHeaderImage(String notificationHeaderImage) {
        this.notificationHeaderImage = notificationHeaderImage;
    }

    public String getNotificationHeaderImageWide() {
        return notificationHeaderImageWide;
    }

    public void setNotificationHeaderImageWide(String notificationHeaderImageWide) {
        this.notificationHeaderImageWide = notificationHeaderImageWide;
    }

    public String getDisplayAddress() {
        return displayAddress;
    }

    public void setDisplayAddress(String displayAddress) {
        this.displayAddress = displayAddress;
    }

    public void setFormattedAddress(String formattedAddress) {
        this.formattedAddress = formattedAddress;
    }

    public void setAccentColor(String accentColor) {
        this.accentColor = accentColor;
    }

    public ArrayList<ListingFeature> getFeatures() {
        return features;
    }

    public void setFeatures(ArrayList<ListingFeature> features) {
        this.features = features;
    }

    public ArrayList<ListingFeature> getMoreFeatures() {
        return moreFeatures;
    }

    public void setMoreFeatures(ArrayList<ListingFeature> moreFeatures) {
        this.moreFeatures = moreFeatures;
    }

    /**
     * The one-line address, encoded for a maps search URL.
     */
    public String getAddressSearchQuery() {
        // A missing address gives an empty query rather than null, so the result is never null.
        if (formattedAddress == null) {
            return "";
        }
        try {
            // URLEncoder applies form encoding, so spaces become '+' and commas become %2C. For
            // example, "1 Main St, Town" becomes "1+Main+St%2C+Town".
            return URLEncoder.encode(formattedAddress, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this branch is not expected to run. If it
            // did, the address would be returned unencoded.
            return formattedAddress;
        }
    }
}
