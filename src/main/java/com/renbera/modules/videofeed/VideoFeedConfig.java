package com.renbera.modules.videofeed;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Settings that come with a video feed. "external_uris" lists the address prefixes of videos that
 * open in an outside app instead of the built-in player. Without a config the list is empty.
 */
public class VideoFeedConfig {

    private ArrayList<String> externalURIArray = new ArrayList<String>();

    public void setExternalURIArrayWithJson(JSONObject config) throws JSONException {
        externalURIArray = new ArrayList<String>();
        JSONArray uris = config.optJSONArray("external_uris");
        if (uris != null) {
            for (int i = 0; i < uris.length(); i++) {
                externalURIArray.add(uris.getString(i));
            }
        }
    }

    public ArrayList<String> getExternalURIArray() {
        return externalURIArray;
    }

    public boolean isExternalURI(String uri) {
        if (uri != null) {
            for (String prefix : externalURIArray) {
                if (uri.startsWith(prefix)) {
                    return true;
                }
            }
        }
        return false;
    }
}
