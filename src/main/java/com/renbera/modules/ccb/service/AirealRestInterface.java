package com.renbera.modules.ccb.service;

/**
 * Retrofit interface of the event-registration vendor backend (AIREAL_BASEURL). No request of the
 * app is made through it yet.
 */
public interface AirealRestInterface {
}
