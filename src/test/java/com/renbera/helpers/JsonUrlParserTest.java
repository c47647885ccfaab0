package com.renbera.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/**
 * Module links come JSON-encoded from the setup; listing and web pages hand plain URLs.
 */
public class JsonUrlParserTest {

    @Test
    public void linksComeJsonEncodedOrPlain() {
        assertEquals("https://example.org/a?b=1", JsonUrlParser.uriFromJsonString("\"https:\\/\\/example.org\\/a?b=1\""));
        assertEquals("https://example.org/a", JsonUrlParser.uriFromJsonString("https://example.org/a"));
        assertNull(JsonUrlParser.uriFromJsonString(null));
    }
}
