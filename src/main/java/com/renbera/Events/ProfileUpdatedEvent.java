package com.renbera.Events;

import com.renbera.general.api.model.EndUser;

/**
 * Posted on the EventBus when the end user's profile changed.
 */
public class ProfileUpdatedEvent {
    public final EndUser profile;

    public ProfileUpdatedEvent(EndUser profile) {
        this.profile = profile;
    }
}
