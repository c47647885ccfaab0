package com.renbera.general.api;

import java.util.List;

/**
 * The values of a module detail, one repeated item element each.
 */
public class DetailValues {
    private List<String> item;

    public DetailValues() {
    }

    public List<String> getItem() {
        return item;
    }
}
