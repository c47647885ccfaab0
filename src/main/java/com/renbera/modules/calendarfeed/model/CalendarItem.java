/*
 * Holds one calendar-feed event and builds its display and sharing text. The formatting methods
 * read start, end and allDay, using US-locale SimpleDateFormat patterns. getStartEndStringWithDate
 * and getSharingString both reuse getStartEndString for the time part.
 */
package com.renbera.modules.calendarfeed.model;

import org.joda.time.DateTime;

import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * One event of a calendar feed. Items are displayed until a calendar filter hides them.
 */
public class CalendarItem {

    private String identifier;
    private int calendar;
    private String title;
    /**
     * When set, getSharingString writes ", All Day" instead of the time range. getStartEndString
     * ignores this flag.
     */
    private boolean allDay;
    private DateTime start;
    private DateTime end;
    private String description;
    private String location;
    private String group;
    private String email;
    private URL websiteLink;
    private URL registrationLink;
    /**
     * Starts true, so a newly built item shows until setDisplayed(false) is called.
     */
    private boolean displayed = true;

    public String getIdentifier() { return identifier; }
    public void setIdentifier(String identifier) { this.identifier = identifier; }

    public int getCalendar() { return calendar; }
    public void setCalendar(int calendar) { this.calendar = calendar; }

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }

    public boolean isAllDay() { return allDay; }
    public void setAllDay(boolean allDay) { this.allDay = allDay; }

    public DateTime getStart() { return start; }
    public void setStart(DateTime start) { this.start = start; }

    public DateTime getEnd() { return end; }
    public void setEnd(DateTime end) { this.end = end; }

    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }

    public String getLocation() { return location; }
    public void setLocation(String location) { this.location = location; }

    public String getGroup() { return group; }
    public void setGroup(String group) { this.group = group; }

    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }

    public URL getWebsiteLink() { return websiteLink; }
    public void setWebsiteLink(URL websiteLink) { this.websiteLink = websiteLink; }

    public URL getRegistrationLink() { return registrationLink; }
    public void setRegistrationLink(URL registrationLink) { this.registrationLink = registrationLink; }

    public boolean isDisplayed() { return displayed; }
    public void setDisplayed(boolean displayed) { this.displayed = displayed; }

    /**
     * The start and end time, e.g. "9:00 AM - 10:00 AM"; only the start when there is no end.
     */
    public String getStartEndString() {
        // Without a start there is nothing to format, so this returns null, even when an end is
        // set.
        if (start == null) return null;
        // Built on each call because SimpleDateFormat is not thread-safe. It formats in the
        // device's default time zone, not the DateTime's zone: 13:05 gives "1:05 PM".
        SimpleDateFormat time = new SimpleDateFormat("h:mm a", Locale.US);
        String s = time.format(start.toDate());
        if (end != null) {
            // An end only extends the start, e.g. "9:00 AM - 10:00 AM". With a null end the result
            // is just "9:00 AM".
            s += " - " + time.format(end.toDate());
        }
        return s;
    }

    /**
     * The start date before the time range, e.g. "3/7, 9:00 AM - 10:00 AM".
     */
    public String getStartEndStringWithDate() {
        // Returning null here keeps callers from getting text such as "3/7, null".
        if (start == null) return null;
        return new SimpleDateFormat("M/d", Locale.US).format(start.toDate()) + ", " + getStartEndString();
    }

    /**
     * The text shared for the event: title, date and time, location and links, one per line.
     */
    public String getSharingString() {
        // A null title becomes an empty first line, so the result can start with a line break.
        StringBuilder b = new StringBuilder(title != null ? title : "");
        if (start != null) {
            // Writes the full date, e.g. "March 7, 2021", with the time part appended after a
            // comma on the same line.
            b.append("\n").append(new SimpleDateFormat("MMMM d, yyyy", Locale.US).format(start.toDate()));
            b.append(allDay ? ", All Day" : ", " + getStartEndString());
        }
        // Each of location, website and registration link adds its own line only when non-null.
        // URLs are printed with their toString.
        if (location != null) b.append("\n").append(location);
        if (websiteLink != null) b.append("\n").append(websiteLink);
        if (registrationLink != null) b.append("\n").append(registrationLink);
        return b.toString();
    }
}
