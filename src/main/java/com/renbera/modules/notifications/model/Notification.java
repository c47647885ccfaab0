package com.renbera.modules.notifications.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One message of the app's inbox, as the push retrieve API lists it.
 */
public class Notification {
    private String notificationId;

    public Notification() {
    }

    public void buildFromJson(JSONObject json) throws JSONException {
        notificationId = json.getString("id");
    }

    public String getNotificationId() {
        return notificationId;
    }
}
