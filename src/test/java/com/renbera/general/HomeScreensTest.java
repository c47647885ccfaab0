/*
 * Drives the home screens through AppHost on the server data in src/test/resources/home. start
 * picks an app, gives it fresh singletons, sets it as the current app and fetches its
 * configuration; home then launches a home activity on that host and returns whatever activity is
 * on top. Each test reads the screen through describe or view lookups, taps by text, view id or
 * screen point, and checks which activity ends up on top. openDrawer and drawerTap work on the
 * drawer's ExpandableListView. Every test calls start before home except one, which sets the
 * current app itself and fetches nothing.
 */
package com.renbera.general;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.renbera.AppHost;
import com.renbera.ShadowGoogleApiAvailability;
import com.renbera.configuration.ConfigurationFetchCompletion;
import com.renbera.configuration.ConfigurationManager;
import com.renbera.modules.aboutus.AboutUs;
import com.renbera.modules.audio.AudioActivity;
import com.renbera.modules.audio.InternalMediaPlayer;
import com.renbera.modules.appsearch.AppObject;
import com.renbera.modules.notifications.NotificationsActivity;
import com.renbera.modules.profile.ProfileEditActivity;
import com.renbera.modules.rss.RSSActivity;
import com.renbera.modules.system.SystemSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * The home screens (grid, mosaic, pager), the drawer, the push message dialog, the screenshot
 * screen and the settings screen, on the apps of src/test/resources/home (1: tile, 2: tile-full,
 * 3: pager with an unset grid height, 4: tile-full with unset columns).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowGoogleApiAvailability.class})
public class HomeScreensTest {

    /** The app's state after Main's start: current app and the configuration from the server. */
    public static AppHost start(String appId) {
        AppHost.startServer("src/test/resources/home");
        // Fresh singletons, so configuration or state left by an earlier test in the same process
        // is not reused.
        AppHost.resetSingletons();
        AppObject app = new AppObject();
        app.setAppId(appId);
        // The key is "k" followed by the app id, e.g. "k1" for app 1;
        // configurationFetchedAgainReachesThePagerAndModuleLookups shows that the server refuses a
        // fetch made with another key.
        app.setApiKey("k" + appId);
        app.setPackageId("com.renbera.newlifeassembly_646");
        app.setAppName("Test Church");
        ((Aware3Application) AppHost.app()).setCurrentApp(app);
        AppHost host = new AppHost();
        // No completion is passed; the result is read later through ConfigurationManager and
        // through the screens.
        ConfigurationManager.getInstance(AppHost.app()).fetchConfiguration(null);
        host.settle(false);
        return host;
    }

    // Extras are copied into the launch intent, and null adds none. The returned activity is the
    // one on top after settling, which need not be of the launched type if it has already moved
    // on.
    public static Activity home(AppHost host, Class<? extends Activity> type, Intent extras) {
        Intent intent = new Intent(AppHost.app(), type);
        if (extras != null) {
            intent.putExtras(extras);
        }
        host.launch(intent);
        host.settle(false);
        return host.current();
    }

    static void openDrawer(AppHost host) {
        // Fails the test if the host finds nothing labelled Menu to tap.
        assertTrue(host.tap("Menu"));
    }

    /** Taps the drawer row that shows text (the home grid below may show the same text). */
    static void drawerTap(AppHost host, String text) {
        // Only rows the list has laid out are its children, so a row scrolled out of view is not
        // found and the method throws.
        ExpandableListView list = host.current().findViewById(R.id.right_drawer);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView title = row.findViewById(R.id.navigation_title);
            // Group rows carry navigation_title and child rows carry navigation_child_title.
            if (title == null) {
                title = row.findViewById(R.id.navigation_child_title);
            }
            // An exact match, so "About Us" does not match "About".
            if (title != null && text.contentEquals(title.getText())) {
                // The click goes through the list at the row's flat position, so it reaches the
                // drawer even where a home tile underneath shows the same text.
                list.performItemClick(row, list.getPositionForView(row), 0);
                host.settle(false);
                return;
            }
        }
        throw new AssertionError("no drawer row " + text);
    }

    @Test
    public void tileGridOpensModulesAndAsksForAProfile() {
        AppHost host = start("1");
        home(host, HomeActivity.class, null);
        String screen = host.describe();
        // The whole screen description is the failure message, so a failing run shows what was on
        // screen.
        assertTrue(screen, screen.contains("About") && screen.contains("Poll"));
        // The three leading spaces and the newline match Chat only as a whole line of the
        // description, not as part of other text.
        assertFalse("chat is off", screen.contains("   Chat\n"));
        assertEquals(3, ((GridView) host.current().findViewById(R.id.home_layout_tile_gridview)).getNumColumns());

        host.tap("About");
        assertEquals(AboutUs.class, host.current().getClass());
        // Returns to the home grid, so the next tap is made on its tiles.
        host.tap("back");

        host.tap("Check-in");
        assertTrue(host.describe().contains("A profile is required for check-in."));
        // Check-in without a profile shows a dialog first; confirming it leads to profile editing.
        host.tap("OK");
        assertEquals(ProfileEditActivity.class, host.current().getClass());
    }

    @Test
    public void mosaicPacksWideTilesIntoRows() {
        AppHost host = start("2");
        Activity home = home(host, HomeActivity.class, null);
        GridView grid = home.findViewById(R.id.home_layout_tile_gridview);
        assertEquals(1, grid.getNumColumns());
        // About (wide) and News fill the three slots of row 0; Team starts row 1.
        LinearLayout row = (LinearLayout) grid.getChildAt(0);
        assertEquals(2, row.getChildCount());
        // The wide tile is twice as wide as the narrow one, so together they fill the row's three
        // slots: 2 + 1.
        assertEquals(2 * row.getChildAt(1).getLayoutParams().width, row.getChildAt(0).getLayoutParams().width);
        assertEquals(1, ((LinearLayout) grid.getChildAt(1)).getChildCount());

        // the tile has no text: a finger on its pixels
        int[] at = new int[2];
        // The tile's top-left corner in the window, moved 5 pixels inward, so the tap lands inside
        // the tile rather than on its edge.
        row.getChildAt(1).getLocationInWindow(at);
        host.tap("@" + (at[0] + 5) + "," + (at[1] + 5));
        assertEquals(RSSActivity.class, host.current().getClass());
    }

    @Test
    public void mosaicWithUnsetColumnsPacksThreeTilesOfModulesThatOpen() {
        AppHost host = start("4");
        Activity home = home(host, HomeActivity.class, null);
        GridView grid = home.findViewById(R.id.home_layout_tile_gridview);
        // chat is off and has no tile; About, a page with no link yet and Team fill one row
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals(3, ((LinearLayout) grid.getChildAt(0)).getChildCount());
    }

    @Test
    public void homeScreensOpenBeforeTheirConfigurationArrives() {
        // The server is started and app 1 is set without start(), so no configuration is fetched
        // before the screens open.
        AppHost.startServer("src/test/resources/home");
        AppObject app = new AppObject();
        app.setAppId("1");
        app.setApiKey("k1");
        ((Aware3Application) AppHost.app()).setCurrentApp(app);
        // Each home type gets fresh singletons and a fresh host; the check only requires that the
        // launched activity is still on top.
        for (Class<? extends Activity> type : Arrays.<Class<? extends Activity>>asList(HomeActivity.class, HomeHorizontalActivity.class)) {
            AppHost.resetSingletons();
            assertEquals(type, home(new AppHost(), type, null).getClass());
        }
    }

    @Test
    public void pagerRestoredInANewProcessOpens() {
        start("3");
        // Built directly, outside AppHost, so its saved state can be handed to a second build.
        ActivityController<HomeHorizontalActivity> shown = Robolectric.buildActivity(HomeHorizontalActivity.class).setup();
        // Runs the work posted to the main thread during setup before the state is saved.
        shadowOf(Looper.getMainLooper()).idle();
        Bundle state = new Bundle();
        shown.saveInstanceState(state);
        // the process ends; the system restores the screen and its pages in a new one
        AppHost.resetSingletons();
        HomeHorizontalActivity restored = Robolectric.buildActivity(HomeHorizontalActivity.class).setup(state).get();
        shadowOf(Looper.getMainLooper()).idle();
        // The restored screen must not close itself for lack of that state.
        assertFalse(restored.isFinishing());
    }

    @Test
    public void pagerShowsTilesWithUnsetGridHeight() {
        AppHost host = start("3");
        Activity home = home(host, HomeHorizontalActivity.class, null);
        ViewPager pager = home.findViewById(R.id.myviewpager);
        // App 3's tiles fit on one page even though its grid height is unset.
        assertEquals(1, pager.getAdapter().getCount());
        host.tap("News");
        assertEquals(RSSActivity.class, host.current().getClass());
    }

    @Test
    public void configurationFetchedAgainReachesThePagerAndModuleLookups() {
        AppHost host = start("3");
        // Cast to BaseModule to reach the activity's own configurationFetchCompletion used below.
        BaseModule home = (BaseModule) home(host, HomeHorizontalActivity.class, null);
        ConfigurationManager configuration = ConfigurationManager.getInstance(AppHost.app());
        // Before the refetch, the module lookup answers from app 3's configuration.
        assertEquals("About", configuration.getSingleModule("30").getModuleTitle());

        // a fetch the server refuses is told as failed
        AppObject app = ((Aware3Application) AppHost.app()).getCurrentApp();
        app.setApiKey("wrong");
        // Callback names are recorded in the order they arrive; the list is final so the anonymous
        // class can use it.
        final List<String> told = new ArrayList<>();
        configuration.fetchConfiguration(new ConfigurationFetchCompletion() {
            public void configurationFetchSuccessful() { told.add("success"); }
            public void configurationFetchFailed() { told.add("failed"); }
            public void configurationFetchPresentDialog(int dialogID) { }
        });
        host.settle(false);
        // Exactly one failure and no success; a second callback or a success would break the
        // equality.
        assertEquals(Collections.singletonList("failed"), told);

        // the app's configuration changes (here: app 2's modules)
        app.setAppId("2");
        app.setApiKey("k2");
        // The activity's own completion is passed, so the screen is rebuilt from the new
        // configuration.
        configuration.fetchConfiguration(home.configurationFetchCompletion);
        host.settle(false);
        // The lookup by id now answers from app 2's modules, and the screen shows the new tile.
        assertEquals("Team", configuration.getSingleModule("22").getModuleTitle());
        assertTrue(host.describe().contains("Team"));
    }

    @Test
    public void drawerControlsOpenTheirScreens() {
        AppHost host = start("1");
        home(host, HomeActivity.class, null);
        openDrawer(host);
        String drawer = host.describe();
        assertTrue(drawer, drawer.contains("Add profile") && drawer.contains("Ministries"));

        assertFalse("chat is off", drawer.contains("   Chat\n"));
        // Chat is left out of the list, so each row must open the module it shows.
        drawerTap(host, "Inbox");
        assertEquals(NotificationsActivity.class, host.current().getClass());
        host.tap("back");

        openDrawer(host);
        // The inbox button is found by its view id.
        host.tap("menu_inbox_button");
        assertEquals(NotificationsActivity.class, host.current().getClass());
        host.tap("back");

        openDrawer(host);
        host.tap("Add profile");
        assertEquals(ProfileEditActivity.class, host.current().getClass());
    }

    // Native graphics give the tile's text its drawn width, so the drawer tap has to win over a
    // visible tile of the same name.
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // as ./run: the tile's text is as wide as the device draws it
    public void drawerRowOpensItsModuleOverTheTileOfTheSameName() {
        AppHost host = start("1");
        home(host, HomeActivity.class, null);
        openDrawer(host);
        // the About tile's text shows beside the drawer too, under the drawer's scrim
        host.tap("About");
        assertEquals(AboutUs.class, host.current().getClass());
    }

    @Test
    public void drawerGroupFeatureChildOpensItsModule() {
        AppHost host = start("1");
        home(host, HomeActivity.class, null);
        openDrawer(host);
        // Expands the group so its children, Staff among them, are laid out.
        host.tap("Show or hide");
        drawerTap(host, "Staff");
        assertEquals(AboutUs.class, host.current().getClass());
        assertTrue(host.describe().contains("Staff"));
    }

    @Test
    public void drawerRowReusedForADeeperChildIsIndentedForIt() {
        AppHost host = start("1");
        home(host, HomeActivity.class, null);
        openDrawer(host);
        host.tap("Show or hide");
        ExpandableListView list = host.current().findViewById(R.id.right_drawer);
        // Stays -1 if no Staff row is laid out.
        int group = -1;
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.navigation_child_title);
            if (title != null && "Staff".contentEquals(title.getText())) {
                // Turns Staff's flat list position into a packed position and takes its group
                // part, which is Ministries.
                group = ExpandableListView.getPackedPositionGroup(list.getExpandableListPosition(list.getPositionForView(list.getChildAt(i))));
            }
        }
        // Ministries' children: Staff, Youth and, one level deeper, Youth's Camp; the list hands
        // Staff's row back for Camp as it scrolls
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        // Child 2, Camp, built fresh with no view to reuse.
        View camp = adapter.getChildView(group, 2, true, null, list);
        // Camp again, this time built into Staff's row (child 0), as the list does when it
        // recycles rows while scrolling.
        View reused = adapter.getChildView(group, 2, true, adapter.getChildView(group, 0, false, null, list), list);
        // Equal margins show that the reused row takes Camp's deeper indent and keeps none of
        // Staff's.
        assertEquals(leftMargin(camp), leftMargin(reused));
    }

    private static int leftMargin(View row) {
        // The indent is read as the left margin of the child title.
        return ((ViewGroup.MarginLayoutParams) row.findViewById(R.id.navigation_child_title).getLayoutParams()).leftMargin;
    }

    @Test
    public void drawerShowsWhatIsPlaying() {
        AppHost host = start("1");
        // The player comes from a static getter on the application, so what is set here can
        // outlive this test.
        InternalMediaPlayer player = Aware3Application.getMediaPlayer();
        player.setItemId("https://media.example/t/sermon.mp3");
        player.setItemTitle("Sunday sermon");
        // Module 20 is the audio module that the drawer's now-playing row opens.
        player.setAudioModuleId("20");
        try {
            home(host, HomeActivity.class, null);
            openDrawer(host);
            host.tap("Sunday sermon");
            assertEquals(AudioActivity.class, host.current().getClass());
        } finally {
            // Cleared in finally so the item stays unset even when an assertion fails.
            player.setItemId(null);
        }
    }

    @Test
    public void pushMessageOffersTheInboxAndIsMarkedRead() {
        AppHost host = start("1");
        Intent push = new Intent();
        push.putExtra(BaseModule.INTENT_PUSH_MESSAGE_TEXT, "Service starts at ten");
        push.putExtra(BaseModule.INTENT_PUSH_MESSAGE_ID, "n9");
        // The push extras reach HomeActivity through home's intent.
        home(host, HomeActivity.class, push);
        assertTrue(host.describe().contains("Service starts at ten"));
        Set<String> read = AppHost.app().getSharedPreferences(Aware3Application.NOTIFICATION_SHARED_PREF, Context.MODE_PRIVATE)
                .getStringSet(Aware3Application.NOTIFICATION_READ_MESSAGES, null);
        // Message n9 is already in the read set while its dialog is showing.
        assertTrue(read.contains("n9"));
        host.tap("View Inbox");
        assertEquals(NotificationsActivity.class, host.current().getClass());
    }

    @Test
    public void pushMessageOpensItsModule() {
        AppHost host = start("1");
        Intent push = new Intent();
        push.putExtra(BaseModule.INTENT_PUSH_MESSAGE_TEXT, "New video");
        push.putExtra(BaseModule.INTENT_PUSH_MESSAGE_ID, "n8");
        // With a module id attached, the dialog's Open button leads to module 16, which here opens
        // RSSActivity.
        push.putExtra(BaseModule.INTENT_REDIRECT_TO_MODULE_EXTRA_MODULEID, "16");
        home(host, HomeActivity.class, push);
        host.tap("Open");
        assertEquals(RSSActivity.class, host.current().getClass());
    }

    @Test
    public void twentyTouchesOnTheBackgroundOpenTheScreenshotScreen() {
        AppHost host = start("1");
        Activity home = home(host, HomeActivity.class, null);
        // Nineteen touches leave the home screen on top; the twentieth opens the screenshot
        // screen.
        for (int i = 0; i < 19; i++) {
            host.tap("homescreen_background_imageview");
        }
        assertEquals(home, host.current());
        host.tap("homescreen_background_imageview");
        assertEquals(ScreenshotActivity.class, host.current().getClass());
        assertTrue(host.describe().contains("31.3.1"));
    }

    @Test
    public void settingsFromTheDrawerFooter() {
        AppHost host = start("1");
        home(host, HomeActivity.class, null);
        openDrawer(host);
        assertFalse(host.describe().contains("[Settings]"));
        // Swipes until the description shows "[Settings]", at most five times, then taps it.
        for (int i = 0; i < 5 && !host.describe().contains("[Settings]"); i++) {
            host.tap("swipe=up");
        }
        host.tap("Settings");
        assertEquals(SystemSettings.class, host.current().getClass());
        String screen = host.describe();
        assertTrue(screen, screen.contains("31.3.1"));
    }
}
