/*
 * Gson maps the JSON html field, the announcement body, into message.
 */
package com.renbera.modules.factsfamily.api.model;

import com.google.gson.annotations.SerializedName;

public class AnnouncementDetail {
    @SerializedName("html")
    public String message;
}
