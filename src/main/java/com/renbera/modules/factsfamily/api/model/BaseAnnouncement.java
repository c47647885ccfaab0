/*
 * Holds the fields both announcement kinds read from JSON through Gson, each starting non-null.
 * The announcement kind and the search matching are left to subclasses.
 */
package com.renbera.modules.factsfamily.api.model;

import com.google.gson.annotations.SerializedName;

/**
 * Fields shared by school and class announcements.
 */
public abstract class BaseAnnouncement {
    /**
     * A new instance starts with -1 and empty strings until Gson fills the fields from JSON.
     */
    @SerializedName("announcementId")
    public Integer announcementId = -1;

    @SerializedName("title")
    public String title = "";

    @SerializedName("beginDate")
    public String beginDate = "";

    @SerializedName("text")
    public String text = "";

    @SerializedName("iconLargeUrl")
    public String iconLargeUrl = "";

    public abstract AnnouncementType getAnnouncementType();

    /**
     * Package-private, so only classes in this model package can call it.
     */
    abstract Boolean filter(String searchText);
}
