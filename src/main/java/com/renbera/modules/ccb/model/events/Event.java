/*
 * Holds one calendar event as parsed by Simple XML, with every mapped field optional so missing
 * elements stay null. It is Serializable so it can travel inside a Bundle, which is how the loader
 * reads it back with getSerializable. Equality rests on the nested event_name's ccb_id, and
 * toString prints every field.
 */
package com.renbera.modules.ccb.model.events;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.Element;

public class Event implements Serializable {
    public final static String TAG = Event.class.getCanonicalName();
    /**
     * A fixed serial version keeps serialized events in Bundles readable while the fields stay
     * compatible.
     */
    private static final long serialVersionUID = -1L;

    /**
     * Not annotated, so the XML converter never fills it; it starts false and changes only when
     * code assigns it.
     */
    public Boolean isRegistered = false;

    @Element(required = false) public String id;
    /**
     * Also unannotated, unlike its neighbours, so it stays null after parsing unless assigned.
     */
    public String aireal_id;
    /**
     * Its ccb_id and value drive equals, so an event parsed without this element never equals
     * another event.
     */
    @Element(name="event_name", required=false) public EventName event_name;
    @Element(required = false) public String name;
    @Element(required = false) public String description;
    @Element(required = false) public String leader_notes;
    @Element(required = false) public String start_datetime;
    @Element(required = false) public String start_date;
    @Element(required = false) public String start_time;
    @Element(required = false) public String end_datetime;
    @Element(required = false) public String end_date;
    @Element(required = false) public String end_time;
    @Element(required = false) public String timezone;
    @Element(required = false) public String recurrence_description;
    /**
     * A missing element leaves this list, like registrations and resources, null rather than
     * empty.
     */
    @Element(required = false) public List<String> exceptions;
    @Element(required = false) public String group;
    @Element(required = false) public String organizer;
    @Element(required = false) public String phone;
    @Element(required = false) public List<Registration> registrations;
    @Element(required = false) public List<Resource> resources;
    @Element(required = false) public Setup setup;
    @Element(required = false) public String event_grouping;
    @Element(required = false) public String creator;
    @Element(required = false) public String modifier;
    @Element(required = false) public String created;
    @Element(required = false) public String modified;
    @Element(required = false) public String date;
    @Element(required = false) public String event_description;
    @Element(required = false) public String event_duration;
    @Element(required = false) public String event_type;
    @Element(required = false) public String location;
    @Element(required = false) public String group_name;
    @Element(required = false) public String group_type;
    @Element(required = false) public String grouping_name;
    @Element(required = false) public String leader_name;
    @Element(required = false) public String leader_phone;
    @Element(required = false) public String leader_email;

    @Override
    public boolean equals(Object obj) {
        // Identity is checked first, so an event with a null event_name still equals itself even
        // though every later check would reject it.
        if (obj == this) { return true; }
        if (obj instanceof Event == false) { return false; }
        final Event compareEvent = (Event) obj;

        // Any null event_name, ccb_id or value on either side makes the events unequal, even when
        // both sides are null alike.
        if (this.event_name == null) { return false; }

        if (this.event_name.ccb_id == null || this.event_name.value == null) return false;

        if (compareEvent.event_name == null) { return false; }

        if (compareEvent.event_name.ccb_id == null || compareEvent.event_name.value == null) return false;

        // A matching ccb_id alone decides: two events with ccb_id "7" but different names or start
        // times compare equal.
        if (this.event_name.ccb_id.equals(compareEvent.event_name.ccb_id) == true ) {
            return true;
        }

        // Differing ccb_ids are unequal whatever the names or times.
        if (this.event_name.ccb_id.equals(compareEvent.event_name.ccb_id) == false) {
            return false;
        }

        if (this.event_name.value.equals(compareEvent.event_name.value) == true &&
                this.start_time != null && this.start_time.equals(compareEvent.start_time) == true &&
                this.end_time != null && this.end_time.equals(compareEvent.end_time) == true) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public String toString() {
        // Strings are quoted, nested objects and lists print through their own toString, and null
        // fields print as null.
        return "Event{" +
                "event_name=" + event_name +
                ", isRegistered=" + isRegistered +
                ", id='" + id + '\'' +
                ", aireal_id='" + aireal_id + '\'' +
                ", name='" + name + '\'' +
                ", description='" + description + '\'' +
                ", leader_notes='" + leader_notes + '\'' +
                ", start_datetime='" + start_datetime + '\'' +
                ", start_date='" + start_date + '\'' +
                ", start_time='" + start_time + '\'' +
                ", end_datetime='" + end_datetime + '\'' +
                ", end_date='" + end_date + '\'' +
                ", end_time='" + end_time + '\'' +
                ", timezone='" + timezone + '\'' +
                ", recurrence_description='" + recurrence_description + '\'' +
                ", exceptions=" + exceptions +
                ", group='" + group + '\'' +
                ", organizer='" + organizer + '\'' +
                ", phone='" + phone + '\'' +
                ", registrations=" + registrations +
                ", resources=" + resources +
                ", setup=" + setup +
                ", event_grouping='" + event_grouping + '\'' +
                ", creator='" + creator + '\'' +
                ", modifier='" + modifier + '\'' +
                ", created='" + created + '\'' +
                ", modified='" + modified + '\'' +
                ", date='" + date + '\'' +
                ", event_description='" + event_description + '\'' +
                ", event_duration='" + event_duration + '\'' +
                ", event_type='" + event_type + '\'' +
                ", location='" + location + '\'' +
                ", group_name='" + group_name + '\'' +
                ", group_type='" + group_type + '\'' +
                ", grouping_name='" + grouping_name + '\'' +
                ", leader_name='" + leader_name + '\'' +
                ", leader_phone='" + leader_phone + '\'' +
                ", leader_email='" + leader_email + '\'' +
                '}';
    }
}
