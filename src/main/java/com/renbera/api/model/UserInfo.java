/*
 * Gson data holder in which @SerializedName maps each JSON key to a field with a different Java
 * name, so renaming a field keeps the wire format but editing an annotation changes it.
 */
package com.renbera.api.model;

import com.google.gson.annotations.SerializedName;

public class UserInfo {
    /**
     * Every field is a String, even those whose keys suggest flags or lists, so callers parse such
     * values themselves.
     */
    @SerializedName("parentsWebIsDistrictWide")
    public String isDistrictWide;
    @SerializedName("parentsWebIsDistrictWideEnabled")
    public String isDistrictWideEnabled;
    @SerializedName("parentsWebAreSchoolsEnabled")
    public String schoolsEnabled;
    @SerializedName("webEnabledSchoolCodes")
    public String schoolCodes;
    @SerializedName("webEnabledStudentIds")
    public String studentIds;
    @SerializedName("parentsWebEnabledItems")
    public String enabledItems;
    @SerializedName("pwcode")
    public String pwCode;
    @SerializedName("roleList")
    public String roles;
    @SerializedName("schoolName")
    public String schoolName;
    @SerializedName("schoolYearName")
    public String schoolYear;
    @SerializedName("legacyTermID")
    public String legacyTermID;
    @SerializedName("termName")
    public String termName;
    @SerializedName("sub")
    public String sub;
}
