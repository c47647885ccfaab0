/*
 * Turns the data map of an incoming push message into fields by reading its "payload" entry as a
 * JSON object and copying known keys. Unknown keys are ignored. A "location" object fills the
 * coordinates, radius and time window. The message is marked geo-targeted only when both window
 * times parse. A JSONException ends the key loop, so fields set before the failing key keep their
 * values, and parse still returns the same instance for chaining.
 */
package com.renbera.helpers.messaging;

import java.util.Iterator;
import java.util.Map;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Message object
 */
public class Message {

    private String id;
    private String moduleId;
    private double lat;
    private double lng;
    private double radius;
    private DateTime start;
    private DateTime end;
    private String message;
    private boolean silent;
    private boolean geoTargeted;

    public Message parse(Map data) {

        String key = null;
        // This is reset on every parse, so a later payload without a usable location is not
        // treated as geo-targeted even if an earlier payload was.
        geoTargeted = false;
        String json = getRawPayload(data);
        // a message without a payload leaves every field as it was
        if (json == null) {
            return this;
        }
        JSONObject obj;
        try {
            obj = new JSONObject(json);

            Iterator<String> iter = obj.keys();
            while(iter.hasNext()) {
                key = iter.next();
                switch(key) {
                    case "id":
                        this.id = obj.getString(key);
                        break;

                    case "module_id":
                        this.moduleId = obj.getString(key);
                        break;

                    case "location":
                        JSONObject locationObj = obj.getJSONObject(key);
                        // A missing "window" or "coords" throws a JSONException that the outer
                        // catch handles, which also skips any keys not yet visited.
                        JSONObject dateRange = locationObj.getJSONObject("window");
                        JSONArray coordinates = locationObj.getJSONArray("coords");
                        this.radius = locationObj.getDouble("radius");
                        // Index 0 of "coords" is read as latitude and index 1 as longitude.
                        this.lat = coordinates.getDouble(0);
                        this.lng = coordinates.getDouble(1);
                        // The pattern expects a date, a 24-hour time with seconds, and a zone
                        // offset such as +0000.
                        DateTimeFormatter format =
                                DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss Z");
                        try {
                            this.start = format.parseDateTime(dateRange.getString("start"));
                            this.end = format.parseDateTime(dateRange.getString("end"));
                            // This is set only after both times parse; if "end" fails, "start" may
                            // already hold a value while the message stays non-geo-targeted.
                            geoTargeted = true;
                        } catch (UnsupportedOperationException | IllegalArgumentException e) {
                            // parsing didn't work, keep null value.
                        }
                        break;

                    case "message":
                        this.message = obj.getString(key);
                        break;

                    case "ignore_if_active":
                        this.silent = obj.getBoolean(key);
                        break;

                }
            }
        } catch (JSONException e) {
        }

        return this;
    }

    /**
     * Scans the map's keys for "payload" and returns its value as a string, or null when no such
     * key exists.
     */
    private String getRawPayload(Map data) {
        String json = null;
        for (Object key : data.keySet()) {
            if ( key.equals("payload") ) {
                json = data.get(key).toString();
                break;
            }
        }
        return  json;
    }

    public String getId() {
        return id;
    }

    public String getModuleId() {
        return moduleId;
    }

    public String getMessage() {
        return message;
    }

    public double getRadius() {
        return radius;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public DateTime getStart() {
        return start;
    }

    public DateTime getEnd() {
        return end;
    }

    public boolean isSilent() { return silent; }

    public boolean isGeoTargeted() {
        return geoTargeted;
    }
}
