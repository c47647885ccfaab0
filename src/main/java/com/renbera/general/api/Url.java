package com.renbera.general.api;

/**
 * A titled link (SOAP bean, also built from the organization JSON).
 */
public class Url {
    private String urlTitle;
    private String urlLink;

    public Url() {
    }

    public String getUrlTitle() {
        return urlTitle;
    }

    public void setUrlTitle(String urlTitle) {
        this.urlTitle = urlTitle;
    }

    public String getUrlLink() {
        return urlLink;
    }

    public void setUrlLink(String urlLink) {
        this.urlLink = urlLink;
    }
}
