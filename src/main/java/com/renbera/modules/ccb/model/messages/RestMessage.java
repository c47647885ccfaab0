package com.renbera.modules.ccb.model.messages;

import java.io.Serializable;

/**
 * What a CCBLoader delivers: a parsed CCB API answer (&lt;ccb_api&gt;) or a website post result.
 */
public abstract class RestMessage implements Serializable {
    private static final long serialVersionUID = 1L;
}
