/*
 * Robolectric tests that start app "1" from the home resources, bring up its HomeActivity grid and
 * open one module tile per test. They check the inbox's read and deleted sets in SharedPreferences
 * and the configuration's unread flag, the image visibility and link of RSS rows, the intents the
 * video feed sends out and its refresh, and the HTML the campaign and poll pages hand to their
 * WebView.
 */
package com.renbera.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.renbera.AppHost;
import com.renbera.ShadowGoogleApiAvailability;
import com.renbera.configuration.ConfigurationManager;
import com.renbera.general.Aware3Application;
import com.renbera.general.HomeActivity;
import com.renbera.general.R;
import com.renbera.modules.aboutus.AboutUs;
import com.renbera.modules.modulepage.ModulePageActivity;
import com.renbera.modules.notifications.NotificationsActivity;
import com.renbera.modules.rss.RSSActivity;
import com.renbera.modules.videofeed.VideoFeedActivity;
import com.renbera.modules.webview.WebviewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Set;

/**
 * The module screens opened from the home grid of app 1 in src/test/resources/home: inbox, about
 * us, RSS feed, video feed, campaign and polling pages.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowGoogleApiAvailability.class})
public class NewModulesTest {

    // This reuses HomeScreensTest's start and home helpers with app id "1" and HomeActivity, so
    // every test here begins from that home screen. The tile tap is asserted so that a missing
    // tile fails at once.
    private AppHost open(String tile) {
        AppHost host = com.renbera.general.HomeScreensTest.start("1");
        com.renbera.general.HomeScreensTest.home(host, HomeActivity.class, null);
        assertTrue(host.tap(tile));
        return host;
    }

    // Returns null when the key was never written, because null is the default passed to
    // getStringSet.
    private static Set<String> stored(String pref, String key) {
        return AppHost.app().getSharedPreferences(pref, Context.MODE_PRIVATE).getStringSet(key, null);
    }

    @Test
    public void inboxMarksReadAndHidesDeleted() {
        AppHost host = open("Inbox");
        assertEquals(NotificationsActivity.class, host.current().getClass());
        String screen = host.describe();
        assertTrue(screen, screen.contains("Choir practice moved to Thursday") && screen.contains("Potluck on Sunday"));
        ConfigurationManager configuration = ConfigurationManager.getInstance(AppHost.app());
        assertTrue(configuration.hasUnreadNotifications());

        host.tap("Potluck on Sunday");
        // "n2" is the id stored for the potluck message once it has been opened.
        assertTrue(stored(Aware3Application.NOTIFICATION_SHARED_PREF, Aware3Application.NOTIFICATION_READ_MESSAGES).contains("n2"));
        host.tap("Delete");
        assertTrue(stored(Aware3Application.NOTIFICATION_DELETED_PREF, Aware3Application.NOTIFICATION_DELETED_MESSAGES).contains("n2"));
        assertFalse(host.describe().contains("Potluck on Sunday"));
        // Opening and deleting n2 leaves the choir message unread, so the unread flag stays on.
        assertTrue(configuration.hasUnreadNotifications());

        host.tap("Choir practice moved to Thursday");
        host.tap("Close");
        // Once the last unread message has been opened and closed, the flag turns off. The message
        // stays listed because it was only read, not deleted.
        assertFalse(configuration.hasUnreadNotifications());
        assertTrue(host.describe().contains("Choir practice moved to Thursday"));
    }

    @Test
    public void aboutUsShowsTheApp() {
        AppHost host = open("About");
        assertEquals(AboutUs.class, host.current().getClass());
        String screen = host.describe();
        assertTrue(screen, screen.contains("Test Church") && screen.contains("31.3.1"));
    }

    @Test
    public void rssFeedListsItemsThatOpenTheirLinks() {
        AppHost host = open("News");
        assertEquals(RSSActivity.class, host.current().getClass());
        String screen = host.describe();
        assertTrue(screen, screen.contains("Harvest supper") && screen.contains("New groups"));
        // The visual feed shows an item's image; an item without one shows none.
        android.widget.ListView list = host.current().findViewById(R.id.rss_list);
        // Row 0 has an image and keeps its image view visible. Row 1 has none, and its image view
        // is GONE rather than INVISIBLE, so it takes no space.
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.rss_item_image).getVisibility());
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.rss_item_image).getVisibility());

        host.tap("New groups");
        assertEquals(WebviewActivity.class, host.current().getClass());
        // Tapping an item opens WebviewActivity with the item's link in the CONFIG_URI extra.
        assertEquals("https://media.example/t/groups.html", host.current().getIntent().getStringExtra(WebviewActivity.CONFIG_URI));
    }

    @Test
    public void videoFeedPlaysVideosAndRefreshes() {
        AppHost host = open("Videos");
        assertEquals(VideoFeedActivity.class, host.current().getClass());
        assertTrue(host.describe().contains("Mission"));

        host.tap("Welcome");
        host.tap("Mission");
        List<String> outside = host.external();
        assertTrue(outside.toString(), outside.get(outside.size() - 2).contains("type=video/*"));
        assertTrue(outside.get(outside.size() - 1).contains("video-host.example/m"));
        assertFalse(outside.get(outside.size() - 1).contains("type="));

        SwipeRefreshLayout refresh = host.current().findViewById(R.id.video_feed_swipe_container);
        ((VideoFeedActivity) host.current()).onRefresh();
        host.settle(false);
        String screen = host.describe();
        assertTrue(screen, screen.contains("Christmas") && !screen.contains("Mission"));
        assertFalse(refresh.isRefreshing());
    }

    @Test
    public void campaignAndPollingPagesShowTheirConfig() {
        AppHost host = open("Campaign");
        assertEquals(ModulePageActivity.class, host.current().getClass());
        // Both pages use the about_us_webview view. Their content is checked in the data passed to
        // loadDataWithBaseURL.
        WebView page = host.current().findViewById(R.id.about_us_webview);
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("Building fund"));
        // Going back returns to the home grid, where the Poll tile is tapped.
        host.tap("back");

        host.tap("Poll");
        page = host.current().findViewById(R.id.about_us_webview);
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("Service time?"));
    }
}
