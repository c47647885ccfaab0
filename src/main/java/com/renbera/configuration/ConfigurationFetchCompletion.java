package com.renbera.configuration;

/**
 * Callbacks of ConfigurationManager.fetchConfiguration, on the main thread.
 */
public interface ConfigurationFetchCompletion {
    void configurationFetchSuccessful();

    void configurationFetchFailed();

    /**
     * Hands back the id of the dialog shown while fetching, so that it can be dismissed.
     */
    void configurationFetchPresentDialog(int dialogID);
}
