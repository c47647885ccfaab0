package com.renbera.modules.ccb.model.messages;

import com.renbera.modules.ccb.model.messages.response.Response;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * A CCB API answer whose &lt;response&gt; holds individuals, groups or errors.
 */
@Root(name = "ccb_api", strict = false)
public class GroupsRestMessage extends RestMessage {
    private static final long serialVersionUID = 1L;

    @Element(required = false) public Response response;
}
