/*
 * School announcement: adds the school name, reports the School type, and passes every search text
 * in filter.
 */
package com.renbera.modules.factsfamily.api.model;

import com.google.gson.annotations.SerializedName;

public class SchoolAnnouncement extends BaseAnnouncement {
    @SerializedName("schoolName")
    public String schoolName = "";

    @Override
    public AnnouncementType getAnnouncementType() {
        return AnnouncementType.School;
    }

    /**
     * Returns true for any searchText, null included, so a school announcement is never filtered
     * out.
     */
    @Override
    Boolean filter(String searchText) { return true; }
}
