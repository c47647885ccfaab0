package com.renbera.helpers;

import com.google.gson.JsonParser;

/**
 * Module links come JSON-encoded (a quoted string with escaped slashes); plain URLs pass through.
 */
public class JsonUrlParser {

    public static String uriFromJsonString(String json) {
        if (json == null) {
            return null;
        }
        String uri = json.trim();
        if (uri.startsWith("\"")) {
            try {
                uri = new JsonParser().parse(uri).getAsString();
            } catch (RuntimeException e) {
                uri = uri.replace("\"", "");
            }
        }
        return uri.replace("\\/", "/");
    }
}
