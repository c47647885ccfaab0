/*
 * Robolectric test of the chat module opened from its home tile. setUp nulls FirebaseDatabase's
 * static sInstance by reflection, sets FirebaseDatabase.SEED_PROPERTY to the seed JSON file, and
 * starts the HTTP server for the chat resources. The test reads the screen description as trimmed
 * lines. It checks each channel's unread mark, and that a sent message is still there after
 * leaving and reopening the channel.
 */
package com.renbera.modules.chat;

import com.google.firebase.database.FirebaseDatabase;
import com.renbera.AppHost;
import com.renbera.ShadowGoogleApiAvailability;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Chat from the home tile, on the Firebase data of src/test/resources/chat/firebase.json.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowGoogleApiAvailability.class})
public class ChatTest {

    @Before
    public void setUp() throws Exception {
        AppHost.resetSingletons();
        // getDeclaredField also finds non-public fields. setAccessible lets set() write the static
        // field, with a null target because the field is static.
        Field database = FirebaseDatabase.class.getDeclaredField("sInstance");
        database.setAccessible(true);
        database.set(null, null);
        // The seed file is given as an absolute path.
        System.setProperty(FirebaseDatabase.SEED_PROPERTY, new File("src/test/resources/chat/firebase.json").getAbsolutePath());
        AppHost.startServer("src/test/resources/chat");
    }

    @Test
    public void channelsShowUnreadAndSentMessagesStay() {
        AppHost host = new AppHost();
        host.launch(null);
        host.settle(true);
        assertTrue(host.tap("Chat"));
        assertEquals(ChatChannelActivity.class, host.current().getClass());
        List<String> channels = lines(host.describe());
        assertTrue(unread(channels, "Volunteers"));
        assertFalse(unread(channels, "Young Adults"));

        host.tap("Volunteers");
        assertTrue(lines(host.describe()).contains("Greeters needed"));
        host.tap("chat_message_input=See you there");
        host.tap("Send");
        assertTrue(lines(host.describe()).contains("See you there"));

        host.tap("back");
        // Visiting the channel clears its unread mark once the user is back on the channel list.
        assertFalse(unread(lines(host.describe()), "Volunteers"));
        host.tap("Volunteers");
        assertTrue(lines(host.describe()).contains("See you there"));
    }

    private static List<String> lines(String screen) {
        // Arrays.asList is fixed-size but allows element replacement, so replaceAll trims each
        // line in place and removes the description's indentation.
        List<String> lines = Arrays.asList(screen.split("\n"));
        lines.replaceAll(String::trim);
        return lines;
    }

    /** Whether the channel's row shows the unread mark. */
    private static boolean unread(List<String> screen, String channel) {
        // indexOf matches a whole trimmed line exactly. A missing channel fails the assertion with
        // the full screen in its message.
        int row = screen.indexOf(channel);
        assertTrue(channel + " missing from " + screen, row >= 0);
        // The mark must be the very next line. ["Volunteers", "(Unread messages)"] gives true, and
        // a channel on the last line gives false without an index error.
        return row + 1 < screen.size() && screen.get(row + 1).equals("(Unread messages)");
    }
}
