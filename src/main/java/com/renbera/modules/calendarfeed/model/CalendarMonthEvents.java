package com.renbera.modules.calendarfeed.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The events of one month in the event list, with the list position its first event starts at.
 * A fresh instance has no items and counts 0.
 */
public class CalendarMonthEvents {

    private int startIndex;
    private String monthName;
    private ArrayList<CalendarItem> items;

    public int getStartIndex() { return startIndex; }
    public void setStartIndex(int startIndex) { this.startIndex = startIndex; }

    public String getMonthName() { return monthName; }
    public void setMonthName(String monthName) { this.monthName = monthName; }

    public List<CalendarItem> getItems() { return items; }
    public void setItems(ArrayList<CalendarItem> items) { this.items = items; }

    public int getItemCount() {
        return items == null ? 0 : items.size();
    }
}
