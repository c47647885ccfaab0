package com.renbera.general;

/**
 * A marker event whose type alone carries the meaning, so it has no fields.
 */
public class ShowHomeScreenEvent {

    // NO INTERNAL DATA REQUIRED...
    public ShowHomeScreenEvent() {
    }

}
