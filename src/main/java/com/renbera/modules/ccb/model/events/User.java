package com.renbera.modules.ccb.model.events;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * A CCB individual: what the app sends to sign in or sign up (email, password, names, phone), and
 * the &lt;individual id="..."&gt; profiles CCB answers with.
 */
@Root(strict=false)
public class User implements Serializable {
    private static final long serialVersionUID = 1L;

    @Attribute(required = false) public String id;
    @Element(required = false) public String email;
    public String password;
    @Element(required = false) public String first_name;
    @Element(required = false) public String last_name;
    @Element(required = false) public String gender;
    @Element(required = false) public String birthday;
    @Element(required = false) public String anniversary;
    @Element(required = false) public String membership_date;
    @Element(required = false) public String mailing_street_address;
    @Element(required = false) public String mailing_city;
    @Element(required = false) public String mailing_state;
    @Element(required = false) public String mailing_zip;
    @Element(required = false) public String contact_phone;
    @Element(required = false) public String active;
}
