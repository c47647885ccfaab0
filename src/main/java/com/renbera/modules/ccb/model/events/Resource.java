package com.renbera.modules.ccb.model.events;

import java.io.Serializable;

import org.simpleframework.xml.Root;

/**
 * An event's resource entry in a CCB event profile; none of its fields is read.
 */
@Root(strict=false)
public class Resource implements Serializable {
    private static final long serialVersionUID = 1L;
}
