package com.renbera.modules.ccb.model.smallgroups;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * A CCB group-search item: an entry of a lookup list (area, meeting day, meeting time, group type)
 * or a group of a search result or group profile.
 */
@Root(strict=false)
public class SmallGroup implements Serializable {
    private static final long serialVersionUID = 1L;

    @Attribute(required = false) public String id;
    @Element(required = false) public String item_id;
    @Element(required = false) public String name;
    @Element(required = false) public String description;
    @Element(required = false) public String group_type_name;
    @Element(required = false) public String area_name;
    @Element(required = false) public String meet_day_name;
    @Element(required = false) public String meet_time_name;
    @Element(required = false) public String owner_name;
    @Element(required = false) public String owner_email_primary;

    @Override
    public String toString() {
        return name;
    }
}
