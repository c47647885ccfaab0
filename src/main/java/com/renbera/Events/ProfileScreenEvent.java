package com.renbera.Events;

import com.renbera.general.api.model.EndUser;

/**
 * Asks the profile screen to show the create or the update form for the given profile.
 */
public class ProfileScreenEvent {

    public enum Screen {
        Create,
        Update
    }

    public final Screen screen;
    public final EndUser profile;

    public ProfileScreenEvent(Screen screen, EndUser profile) {
        this.screen = screen;
        this.profile = profile;
    }
}
