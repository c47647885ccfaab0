/*
 * Gson model of the district announcements response: global summaries plus groups that pair a
 * school name with that school's own summary list.
 */
package com.renbera.modules.factsfamily.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class AnnouncementsResponse {
    public class SchoolAnnouncements {
        @SerializedName("schoolName")
        public String schoolName = "";

        @SerializedName("summaries")
        public List<SchoolAnnouncement> summaries = new ArrayList<SchoolAnnouncement>();
    }

    /**
     * Left null, not empty, when the JSON omits it.
     */
    @SerializedName("globalSummaries")
    public List<SchoolAnnouncement> globalSummaries;

    @SerializedName("schoolSummaries")
    public List<SchoolAnnouncements> schoolSummaries;
}
