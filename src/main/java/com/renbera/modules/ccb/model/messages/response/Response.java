/*
 * Binds the response element shared by the CCB answers that hold individuals, groups or errors.
 * Every list is optional and stays null when its element is missing.
 */
package com.renbera.modules.ccb.model.messages.response;

import com.renbera.modules.ccb.model.events.User;
import com.renbera.modules.ccb.model.smallgroups.SmallGroup;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * The &lt;response&gt; element of a CCB API answer. errors is set when CCB refused the request.
 */
@Root(strict = false)
public class Response implements Serializable {
    private static final long serialVersionUID = 1L;

    @ElementList(name = "errors", entry = "error", required = false) public List<String> errors;
    @ElementList(name = "individuals", entry = "individual", required = false) public List<User> individuals;
    /**
     * items and groups both parse their entries as SmallGroup; which one is filled depends on the
     * element names in the answer.
     */
    @ElementList(name = "items", entry = "item", required = false) public List<SmallGroup> items;
    @ElementList(name = "groups", entry = "group", required = false) public List<SmallGroup> groups;
}
