/*
 * Holds one attendance record parsed by Simple XML. It links an occurrence string to an event and
 * a small group. Two records are equal when their events share the same id.
 */
package com.renbera.modules.ccb.model.events;

import android.text.TextUtils;

import com.renbera.modules.ccb.model.smallgroups.SmallGroup;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict=false)
public class Attendance {

    @Element(required = false) public String occurrence;
    @Element(required = false) public Event event;
    @Element(required = false) public SmallGroup group;

    /**
     * Both records need a non-null event, and TextUtils.equals also matches two null ids, so two
     * such records compare equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Attendance == false) { return false; }
        final Event event = ((Attendance) obj).event;
        if (event == null) { return false; }

        if (this.event != null && TextUtils.equals(this.event.id, event.id)) {
            return true;
        } else {
            return false;
        }
    }

}
