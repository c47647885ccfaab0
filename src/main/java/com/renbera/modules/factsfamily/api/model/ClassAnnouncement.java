/*
 * Gson model of a class announcement tied to one student and one class; a field missing from the
 * JSON keeps its default of -1 or an empty string.
 */
package com.renbera.modules.factsfamily.api.model;

import com.google.gson.annotations.SerializedName;

public class ClassAnnouncement extends BaseAnnouncement {
    @SerializedName("studentId")
    Integer studentId = -1;

    @SerializedName("firstName")
    String firstName = "";

    @SerializedName("lastName")
    String lastName = "";

    @SerializedName("nickName")
    String nickName = "";

    @SerializedName("classId")
    Integer courseId = -1;

    @SerializedName("className")
    String className = "";

    @SerializedName("staffLastName")
    String staffLastName = "";

    @SerializedName("staffFirstName")
    String staffFirstName = "";

    @Override
    public AnnouncementType getAnnouncementType() {
        return AnnouncementType.Class;
    }

    /**
     * Returns true for any search text, null included, so no class announcement is excluded.
     */
    @Override
    Boolean filter(String searchText) { return true; }

    /**
     * With className Math and names First and Last this gives "Math - First Last"; empty names
     * leave the spaces in place.
     */
    public String getHeader() {
        return className + " - " + firstName + " " + lastName;
    }
}
