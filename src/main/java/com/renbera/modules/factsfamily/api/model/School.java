/*
 * Gson model of a student's enrollment at one school, with default year and term ids and the terms
 * that hold that school's courses.
 */
package com.renbera.modules.factsfamily.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class School {

    /**
     * Ids here default to 0, not the -1 used by Course and Term.
     */
    @SerializedName("studentId")
    Integer studentId = 0;

    @SerializedName("schoolName")
    String schoolName = "";

    @SerializedName("schoolCode")
    String schoolCode = "";

    @SerializedName("gradeLevel")
    String gradeLevel = "";

    @SerializedName("pwDefaultYearId")
    Integer pwDefaultYearId = 0;

    @SerializedName("pwDefaultTermId")
    Integer pwDefaultTermId = 0;

    @SerializedName("pwReportCardTermId")
    Integer pwReportCardTermId = 0;

    @SerializedName("message")
    String message = "";

    @SerializedName("pwTerms")
    List<Term> terms = new ArrayList<Term>();

    /**
     * Returns only the school name, so anything that renders the object as text shows that name.
     */
    @Override
    public String toString() { return schoolName; }

}
