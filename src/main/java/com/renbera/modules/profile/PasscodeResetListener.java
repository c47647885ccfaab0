package com.renbera.modules.profile;

/**
 * Receives the outcome of an EndUserPasscodeResetTask.
 */
public interface PasscodeResetListener {

    void onPasscodeResetFailed(String message);

    void onPasscodeResetSuccessful();
}
