package com.renbera.general.api;

/**
 * One module setting: its type (e.g. "header", "rss_url") and its values.
 */
public class Detail {
    private String detailType;
    private DetailValues detailValues;

    public Detail() {
    }

    public String getDetailType() {
        return detailType;
    }

    public DetailValues getDetailValues() {
        return detailValues;
    }
}
