package com.renbera.modules.factsfamily.api.model;

/**
 * Kind of announcement; its ordinal is the row view type and the list fragments' argument.
 */
public enum AnnouncementType {
    School,
    Class
}
