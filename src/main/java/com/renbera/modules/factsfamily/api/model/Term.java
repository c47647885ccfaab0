/*
 * Gson model of one term: its ids, display name and the courses taught in it.
 */
package com.renbera.modules.factsfamily.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Term {
    /**
     * The JSON key legacyTermId is stored as termId.
     */
    @SerializedName("legacyTermId")
    Integer termId = -1;

    @SerializedName("termName")
    String termName = "";

    @SerializedName("schoolYearId")
    Integer yearId = -1;

    @SerializedName("schoolTermId")
    Integer schoolTermId = -1;

    @SerializedName("classes")
    List<Course> courses = new ArrayList<Course>();

    @Override
    public String toString() { return termName; }
}
