package com.renbera.modules.listing;

/**
 * Posted on the EventBus when a listing home tab is selected; position is the tab index.
 */
public class ListingHomeTabSelectedEvent {

    public int position;

    public ListingHomeTabSelectedEvent(int position) {
        this.position = position;
    }
}
