package com.renbera.modules.factsfamily.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A student of the signed-in parent, with the schools, terms and classes of the gradebook.
 */
public class Student {
    @SerializedName("studentId")
    Integer studentId = -1;

    @SerializedName("firstName")
    public String firstName = "";

    @SerializedName("lastName")
    String lastName = "";

    /**
     * Photo URL.
     */
    @SerializedName("image")
    public String image = "";

    @SerializedName("schools")
    List<School> schools = new ArrayList<School>();
}
