/*
 * Parses one location of a location-info module from its JSON and keeps the values for display;
 * being Serializable lets it travel in an Intent. Until populateFromRaw runs, every getter returns
 * null except getImages, which returns an empty list. The address arrives as a list of lines and
 * is stored in two forms, one for display and one for a map query.
 */
package com.renbera.modules.locations;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One location of a location-info module, passed to LocationInfoActivity as a Serializable extra.
 */
public class Location implements Serializable {

    private String title;
    private String phone;
    private String email;
    private String emailSubject;
    private String displayAddress;
    private String formattedAddress;
    private String locationHours;
    private String locationDescription;
    /**
     * Never null: it starts empty and stays empty when the JSON has no images array.
     */
    private ArrayList<String> images = new ArrayList<String>();

    public Location() {
    }

    /**
     * Reads {"title", "phone", "email", "email_subject", "address": {"display": [line, ...]},
     * "hours", "description", "images": [absolute URL, ...]}. The address lines are shown one per
     * line and joined with ", " for the map query.
     */
    public void populateFromRaw(JSONObject raw) {
        title = raw.optString("title", null);
        phone = raw.optString("phone", null);
        email = raw.optString("email", null);
        emailSubject = raw.optString("email_subject", null);
        locationHours = raw.optString("hours", null);
        locationDescription = raw.optString("description", null);

        // When "address" or its "display" array is missing or empty, both address fields stay
        // null. The list row relies on that null to hide its address line.
        JSONObject address = raw.optJSONObject("address");
        JSONArray lines = address == null ? null : address.optJSONArray("display");
        if (lines != null && lines.length() > 0) {
            StringBuilder display = new StringBuilder();
            StringBuilder formatted = new StringBuilder();
            // Example: the lines ["1 Main St", "Town"] give display "1 Main St\nTown" and
            // formatted "1 Main St, Town".
            for (int i = 0; i < lines.length(); i++) {
                if (i > 0) {
                    display.append("\n");
                    formatted.append(", ");
                }
                display.append(lines.optString(i));
                formatted.append(lines.optString(i));
            }
            displayAddress = display.toString();
            formattedAddress = formatted.toString();
        }

        JSONArray imageArray = raw.optJSONArray("images");
        if (imageArray != null) {
            for (int i = 0; i < imageArray.length(); i++) {
                // optString does not throw, so an odd entry is stored as a string instead of
                // aborting the parse.
                images.add(imageArray.optString(i));
            }
        }
    }

    public String getTitle() {
        return title;
    }

    public String getPhone() {
        return phone;
    }

    public String getEmail() {
        return email;
    }

    public String getEmailSubject() {
        return emailSubject;
    }

    public String getDisplayAddress() {
        return displayAddress;
    }

    public String getFormattedAddress() {
        return formattedAddress;
    }

    public String getLocationHours() {
        return locationHours;
    }

    public String getLocationDescription() {
        return locationDescription;
    }

    public ArrayList<String> getImages() {
        return images;
    }
}
