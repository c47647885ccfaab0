/*
 * Turns a setup-reply Info, whose values arrive as strings, into typed settings: numeric text is
 * parsed to float or int, flag text to boolean, and the rest is copied as is. All values are read
 * once in the constructor, and the dark accent colour is the only one that can change afterwards.
 */
package com.renbera.configuration;

import com.renbera.general.api.Info;

/**
 * The app's settings from the setup reply: home layout, grid, colours, images, status and
 * supported version. Numbers left out of the reply read as 0 (unset), flags as false.
 */
public class HomeInfo {
    private String prefLayout;
    private String prefLayoutStyle;
    private float prefGridHeight;
    private int prefGridColumns;
    private Boolean prefHideTiles;
    private String prefBackgroundHome;
    private String prefAppStatus;
    private String prefSupportedVersion;
    private String menu_button_color;
    private String mosaic_header_color;
    private String banner_logo;
    private String dark_accent_color;
    private String light_accent_color;
    private String notification_header;
    private boolean chat_enabled;
    private String tags_title;

    public HomeInfo(Info info) {
        // A null Info is swapped for an empty one, so the getter calls below never dereference
        // null.
        if (info == null) {
            info = new Info();
        }
        prefLayout = info.getPrefLayout();
        prefLayoutStyle = info.getPrefLayoutStyle();
        prefGridHeight = toFloat(info.getPrefGridHeight());
        // Columns are parsed as a float and then truncated toward zero, so "3" and "3.9" both give
        // 3, while "abc" or a missing value gives 0.
        prefGridColumns = (int) toFloat(info.getPrefGridColumns());
        // The field is boxed but never null here, because toBoolean returns a primitive.
        prefHideTiles = toBoolean(info.getPrefHideTiles());
        prefBackgroundHome = info.getPrefBackgroundHome();
        prefAppStatus = info.getPrefAppStatus();
        // A missing supported version becomes the text "0" rather than null, so callers comparing
        // versions always get a string.
        prefSupportedVersion = info.getPrefSupportedVersion() != null ? info.getPrefSupportedVersion() : "0";
        menu_button_color = info.getMenu_button_color();
        mosaic_header_color = info.getMosaic_header_color();
        banner_logo = info.getBanner_logo();
        dark_accent_color = info.getDark_accent_color();
        light_accent_color = info.getLight_accent_color();
        notification_header = info.getNotification_header();
        chat_enabled = toBoolean(info.getChat_enabled());
        tags_title = info.getTags_title();
    }

    /**
     * Null or unparsable text maps to 0 instead of throwing; for example " 12.5 " gives 12.5f and
     * "wide" gives 0.
     */
    private static float toFloat(String value) {
        try {
            return value == null ? 0 : Float.parseFloat(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * This is true only for "true" in any letter case or for "1", after trimming; "yes", "0" and
     * null all give false.
     */
    private static boolean toBoolean(String value) {
        return value != null && (value.trim().equalsIgnoreCase("true") || value.trim().equals("1"));
    }

    public String getPrefLayout() {
        return prefLayout;
    }

    public String getPrefLayoutStyle() {
        return prefLayoutStyle;
    }

    public float getPrefGridHeight() {
        return prefGridHeight;
    }

    public int getPrefGridColumns() {
        return prefGridColumns;
    }

    public Boolean getPrefHideTiles() {
        return prefHideTiles;
    }

    public String getPrefBackgroundHome() {
        return prefBackgroundHome;
    }

    public String getPrefAppStatus() {
        return prefAppStatus;
    }

    public String getPrefSupportedVersion() {
        return prefSupportedVersion;
    }

    public String getMenu_button_color() {
        return menu_button_color;
    }

    public String getMosaic_header_color() {
        return mosaic_header_color;
    }

    public String getBanner_logo() {
        return banner_logo;
    }

    public String getDark_accent_color() {
        return dark_accent_color;
    }

    /**
     * This is the only setter, and it replaces the accent colour read from the reply after
     * construction.
     */
    public void setDark_accent_color(String dark_accent_color) {
        this.dark_accent_color = dark_accent_color;
    }

    public String getLight_accent_color() {
        return light_accent_color;
    }

    public String getNotification_header() {
        return notification_header;
    }

    public boolean isChat_enabled() {
        return chat_enabled;
    }

    public String getTags_title() {
        return tags_title;
    }
}
