package com.renbera.modules.notifications.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One message of the app's inbox, as the push retrieve API lists it.
 */
public class Notification {
    private String notificationId;
    private String message;

    public Notification() {
    }

    public void buildFromJson(JSONObject json) throws JSONException {
        notificationId = json.getString("id");
        message = json.optString("message", null);
    }

    public String getNotificationId() {
        return notificationId;
    }

    public String getMessage() {
        return message;
    }
}
