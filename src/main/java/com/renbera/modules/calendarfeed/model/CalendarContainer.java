package com.renbera.modules.calendarfeed.model;

/**
 * One calendar of a feed: its index in the feed's "calendars" array and its title.
 */
public class CalendarContainer {

    private int id;
    private String title;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
}
