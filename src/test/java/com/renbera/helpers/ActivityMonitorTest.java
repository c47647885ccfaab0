/*
 * After starting the app from the chat data folder, checks the server's activity records: the last
 * record is the setup entry with its app id and identifier, and after tapping Chat the last record
 * names the module and the app's key.
 */
package com.renbera.helpers;

import com.renbera.AppHost;
import com.renbera.ShadowGoogleApiAvailability;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Map;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;

/**
 * Setup and each module opened are logged to the backend's activity log.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowGoogleApiAvailability.class})
public class ActivityMonitorTest {

    @Before
    public void setUp() {
        AppHost.resetSingletons();
        AppHost.startServer("src/test/resources/chat");
    }

    @Test
    public void setupAndModuleTapAreLogged() {
        AppHost host = new AppHost();
        host.launch(null);
        host.settle(true);
        // The server is looked up through a system property rather than through the value
        // startServer returned.
        StubServer server = (StubServer) System.getProperties().get("stubserver.instance");
        List<Map<String, Object>> log = server.records("activity");
        Map<String, Object> setup = log.get(log.size() - 1);
        assertEquals("setup", setup.get("action"));
        assertEquals("646", setup.get("app_id"));
        assertEquals("production", setup.get("identifier"));

        host.tap("Chat");
        // Reads the last entry again after the tap, from the same list obtained before it.
        Map<String, Object> opened = log.get(log.size() - 1);
        assertEquals("1", opened.get("module_id"));
        assertEquals("k646", opened.get("key"));
    }
}
