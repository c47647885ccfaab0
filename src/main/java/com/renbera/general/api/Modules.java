package com.renbera.general.api;

import java.util.List;

/**
 * The modules of the setup reply, one repeated item element each.
 */
public class Modules {
    private List<Module> item;

    public Modules() {
    }

    public List<Module> getItem() {
        return item;
    }
}
