package com.renbera.modules.factsfamily.api.model;

import com.google.gson.annotations.SerializedName;

/**
 * A student of the signed-in parent, as the gradebook carousel shows it.
 */
public class Student {
    @SerializedName("firstName")
    public String firstName = "";

    /**
     * Photo URL.
     */
    @SerializedName("image")
    public String image = "";
}
