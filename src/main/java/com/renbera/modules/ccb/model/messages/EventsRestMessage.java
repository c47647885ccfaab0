/*
 * Simple XML binding of a ccb_api answer about events. strict = false skips unknown elements, and
 * every part is optional. An absent response, or an absent list, therefore stays null rather than
 * failing the parse.
 */
package com.renbera.modules.ccb.model.messages;

import com.renbera.modules.ccb.model.events.Event;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * A CCB API answer listing events: &lt;items&gt; of a calendar listing or &lt;events&gt; of an event profile.
 */
@Root(name = "ccb_api", strict = false)
public class EventsRestMessage extends RestMessage {
    private static final long serialVersionUID = 1L;

    @Element(required = false) public EventsResponse response;

    @Root(strict = false)
    public static class EventsResponse implements Serializable {
        private static final long serialVersionUID = 1L;

        /**
         * A calendar listing fills items, and the calendar screen reads only this list. An event
         * profile fills events instead.
         */
        @ElementList(name = "items", entry = "item", required = false) public List<Event> items;
        @ElementList(name = "events", entry = "event", required = false) public List<Event> events;
        /**
         * Non-null when CCB returned errors; the calendar screen treats that as a failed load.
         */
        @ElementList(name = "errors", entry = "error", required = false) public List<String> errors;
    }
}
