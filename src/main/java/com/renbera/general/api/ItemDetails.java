package com.renbera.general.api;

import java.util.List;

/**
 * A module's details, one repeated item element each.
 */
public class ItemDetails {
    private List<Detail> item;

    public ItemDetails() {
    }

    public List<Detail> getItem() {
        return item;
    }
}
