/*
 * Gson model of one class within a term: names, department and school, teacher, gradebook average
 * and letter, and flags that can hide grades. A field missing from the JSON keeps its initial
 * value, so each Integer reads -1 and each String reads empty.
 */
package com.renbera.modules.factsfamily.api.model;

import com.google.gson.annotations.SerializedName;

public class Course {
    @SerializedName("termId")
    Integer termId = -1;

    @SerializedName("yearId")
    Integer yearId = -1;

    /**
     * The JSON key classId is stored as courseId.
     */
    @SerializedName("classId")
    Integer courseId = -1;

    @SerializedName("courseName")
    String courseName = "";

    @SerializedName("courseAbbreviation")
    String courseAbbreviation = "";

    @SerializedName("courseTitle")
    String courseTitle = "";

    @SerializedName("department")
    String department = "";

    @SerializedName("schoolCode")
    String schoolCode = "";

    @SerializedName("staffId")
    Integer staffId = -1;

    @SerializedName("staffFirstName")
    String staffFirstName = "";

    @SerializedName("staffLastName")
    String staffLastName = "";

    /**
     * The average arrives as text, not as a number.
     */
    @SerializedName("gradebookAverage")
    String average = "";

    @SerializedName("gradebookLetter")
    String letterGrade = "";

    @SerializedName("gradesDisabled")
    Boolean gradesDisabled = false;

    @SerializedName("gradesDisabledMessage")
    String gradesDisabledMessage = "";

    /**
     * Starts as true, so category grades and full details stay disabled unless the JSON sets them
     * to false.
     */
    @SerializedName("categoryGradesDisabled")
    Boolean categoryGradesDisabled = true;

    @SerializedName("fullDetailsDisabled")
    Boolean fullDetailsDisabled = true;
}
