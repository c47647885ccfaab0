/*
 * Row model for the listing info page in which the last typed setter called decides the row type.
 * For example, chaining setPhone then setEmail yields an email row that still holds the phone. The
 * header and logo URL setters leave the type alone, and setType sets it directly.
 */
package com.renbera.modules.listing;

/**
 * One row of the listing info page. The setters for text, phone, email, address and description
 * also set the row's type.
 */
public class ListingInfoActivityRow {

    /**
     * No setter picks ROW_TYPE_HEADER; a row gets it only through setType.
     */
    public enum RowType {
        ROW_TYPE_HEADER,
        ROW_TYPE_TEXT,
        ROW_TYPE_ACTION_PHONE,
        ROW_TYPE_ACTION_EMAIL,
        ROW_TYPE_ACTION_ADDRESS,
        ROW_TYPE_DESCRIPTION
    }

    /**
     * Null until setType or one of the typed setters runs.
     */
    private RowType type;
    private String headerImageUrl;
    private String logoImageUrl;
    private String text;
    private String phone;
    private String email;
    private String displayAddress;
    private String description;

    public ListingInfoActivityRow() {
    }

    public RowType getType() {
        return type;
    }

    /**
     * Overwrites whatever a typed setter chose; a later typed setter overwrites it again.
     */
    public void setType(RowType type) {
        this.type = type;
    }

    public String getHeaderImageUrl() {
        return headerImageUrl;
    }

    /**
     * Leaves type unchanged, so a row holding only image URLs keeps whatever type was set before.
     */
    public void setHeaderImageUrl(String headerImageUrl) {
        this.headerImageUrl = headerImageUrl;
    }

    public String getLogoImageUrl() {
        return logoImageUrl;
    }

    public void setLogoImageUrl(String logoImageUrl) {
        this.logoImageUrl = logoImageUrl;
    }

    public String getText() {
        return text;
    }

    /**
     * Returns this for chaining: for example, new ListingInfoActivityRow().setText("Hours") gives
     * a ROW_TYPE_TEXT row.
     */
    public ListingInfoActivityRow setText(String text) {
        this.text = text;
        this.type = RowType.ROW_TYPE_TEXT;
        return this;
    }

    public String getPhone() {
        return phone;
    }

    /**
     * Sets ROW_TYPE_ACTION_PHONE even when phone is null or empty.
     */
    public ListingInfoActivityRow setPhone(String phone) {
        this.phone = phone;
        this.type = RowType.ROW_TYPE_ACTION_PHONE;
        return this;
    }

    public String getEmail() {
        return email;
    }

    public ListingInfoActivityRow setEmail(String email) {
        this.email = email;
        this.type = RowType.ROW_TYPE_ACTION_EMAIL;
        return this;
    }

    public String getDisplayAddress() {
        return displayAddress;
    }

    public ListingInfoActivityRow setDisplayAddress(String displayAddress) {
        this.displayAddress = displayAddress;
        this.type = RowType.ROW_TYPE_ACTION_ADDRESS;
        return this;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Any earlier typed value stays stored, but the row now reports ROW_TYPE_DESCRIPTION.
     */
    public ListingInfoActivityRow setDescription(String description) {
        this.description = description;
        this.type = RowType.ROW_TYPE_DESCRIPTION;
        return this;
    }
}
