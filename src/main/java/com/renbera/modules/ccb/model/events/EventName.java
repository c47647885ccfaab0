/*
 * Binds a CCB event_name element: ccb_id comes from the attribute and value from the element text.
 * toString returns value, which is null when the element has no text.
 */
package com.renbera.modules.ccb.model.events;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Text;

/**
 * A CCB event name: &lt;event_name ccb_id="42"&gt;Service&lt;/event_name&gt;.
 */
public class EventName implements Serializable {
    private static final long serialVersionUID = 1L;

    @Attribute(required = false) public String ccb_id;
    @Text(required = false) public String value;

    @Override
    public String toString() {
        return value;
    }
}
