/*
 * Carries one check-in from the form as plain strings, counts and coordinates included, so nothing
 * is parsed or checked on the way in. Each field starts as the empty string. Any setter replaces
 * that default with whatever it is given, null included.
 */
package com.renbera.general.api.model;

/**
 * One check-in as the form fills it. Every field starts empty, so the upload always has a value to
 * send for each part.
 */
public class Checkin {

    /**
     * Counts stay as text, so "2", "" and "abc" all pass through unchanged. Any numeric check has
     * to happen outside this class.
     */
    private String adultCount = "";
    private String childCount = "";
    private String campusId = "";
    private String firstName = "";
    private String lastName = "";
    private String emailAddress = "";
    private String phoneNumber = "";
    private String eventName = "";
    private String comments = "";
    /**
     * The coordinates are text too. They stay "" unless the form sets a location, so a reader sees
     * an empty string rather than null for a missing fix.
     */
    private String latitude = "";
    private String longitude = "";
    private String deviceIdentifier = "";

    public String getAdultCount() { return adultCount; }
    /**
     * The value is stored as given. After setAdultCount(null), getAdultCount returns null, not the
     * "" the field started with.
     */
    public void setAdultCount(String adultCount) { this.adultCount = adultCount; }

    public String getChildCount() { return childCount; }
    public void setChildCount(String childCount) { this.childCount = childCount; }

    public String getCampusId() { return campusId; }
    public void setCampusId(String campusId) { this.campusId = campusId; }

    public String getFirstName() { return firstName; }
    public void setFirstName(String firstName) { this.firstName = firstName; }

    public String getLastName() { return lastName; }
    public void setLastName(String lastName) { this.lastName = lastName; }

    public String getEmailAddress() { return emailAddress; }
    public void setEmailAddress(String emailAddress) { this.emailAddress = emailAddress; }

    public String getPhoneNumber() { return phoneNumber; }
    public void setPhoneNumber(String phoneNumber) { this.phoneNumber = phoneNumber; }

    public String getEventName() { return eventName; }
    public void setEventName(String eventName) { this.eventName = eventName; }

    public String getComments() { return comments; }
    public void setComments(String comments) { this.comments = comments; }

    public String getLatitude() { return latitude; }
    public void setLatitude(String latitude) { this.latitude = latitude; }

    public String getLongitude() { return longitude; }
    public void setLongitude(String longitude) { this.longitude = longitude; }

    public String getDeviceIdentifier() { return deviceIdentifier; }
    public void setDeviceIdentifier(String deviceIdentifier) { this.deviceIdentifier = deviceIdentifier; }
}
