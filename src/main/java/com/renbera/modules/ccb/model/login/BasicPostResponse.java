package com.renbera.modules.ccb.model.login;

import com.renbera.modules.ccb.model.messages.RestMessage;

/**
 * The result of a sign-up or password-reset post on the CCB website: the page it answered with,
 * or that the e-mail already belongs to an individual.
 */
public class BasicPostResponse extends RestMessage {
    private static final long serialVersionUID = 1L;

    public String rawHtml;
    public Boolean individualAlreadyExists = false;
    public transient retrofit2.Response rawResponse;
}
