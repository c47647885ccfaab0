/*
 * Plain holder of the setup reply's app settings. Every value is kept as raw text, with no parsing
 * or defaults, so any field that was not filled stays null.
 */
package com.renbera.general.api;

/**
 * The app's settings in the setup reply, as text; HomeInfo reads them.
 */
public class Info {
    /**
     * Grid height and column count arrive here as strings; whoever reads them has to convert them
     * to numbers.
     */
    private String prefLayout;
    private String prefLayoutStyle;
    private String prefGridHeight;
    private String prefGridColumns;
    private String prefHideTiles;
    private String prefBackgroundHome;
    private String prefAppStatus;
    private String prefSupportedVersion;
    /**
     * The display settings from here on use underscore names, and their getters keep those names.
     */
    private String menu_button_color;
    private String mosaic_header_color;
    private String banner_logo;
    private String dark_accent_color;
    private String light_accent_color;
    private String notification_header;
    /**
     * A text flag that this class does not interpret.
     */
    private String chat_enabled;
    private String tags_title;

    /**
     * With no setters, the private fields can only be filled by reflection, as a deserializer
     * does.
     */
    public Info() {
    }

    public String getPrefLayout() {
        return prefLayout;
    }

    public String getPrefLayoutStyle() {
        return prefLayoutStyle;
    }

    public String getPrefGridHeight() {
        return prefGridHeight;
    }

    public String getPrefGridColumns() {
        return prefGridColumns;
    }

    public String getPrefHideTiles() {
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

    public String getLight_accent_color() {
        return light_accent_color;
    }

    public String getNotification_header() {
        return notification_header;
    }

    public String getChat_enabled() {
        return chat_enabled;
    }

    public String getTags_title() {
        return tags_title;
    }
}
