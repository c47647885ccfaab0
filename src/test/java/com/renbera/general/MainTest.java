/*
 * Starts the app through Main on AppHost against server data folders and checks where the start
 * ends: the home screen, a dialog left on Main, the listing home, or app search. Each test resets
 * the singletons in setUp, points AppHost.startServer at one folder, launches, settles, then reads
 * the activity stack and the application's state. Universal starts go through UniversalMain, whose
 * package name is the universal id, after that id has been installed with the shadow package
 * manager so lookups of it succeed.
 */
package com.renbera.general;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.renbera.AppHost;
import com.renbera.ShadowGoogleApiAvailability;
import com.renbera.configuration.ConfigurationManager;
import com.renbera.helpers.JsonUrlParser;
import com.renbera.modules.appsearch.AppSearchActivity;
import com.renbera.modules.listing.ListingHomeActivity;
import com.renbera.modules.onboarding.OnboardingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;

import stubserver.StubServer;

/**
 * The app's start through Main (standalone, disabled or outdated app, listing-only and universal),
 * against the stand-in server on small data folders.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowGoogleApiAvailability.class})
public class MainTest {
    private static final String UNIVERSAL_ID = "com.aware3.universal.test";
    // JUnit makes a new test instance per test method, so each test gets a new host.
    private final AppHost host = new AppHost();

    /** Main as a universal build runs it: the application id names the universal app. */
    public static class UniversalMain extends Main {
        @Override
        public String getPackageName() {
            return UNIVERSAL_ID;
        }
    }

    @Before
    public void setUp() {
        // Runs before each test's startServer call, so every start begins with no singleton state.
        AppHost.resetSingletons();
    }

    private void launchUniversal() {
        // Installs the universal id with the shadow package manager so the package name
        // UniversalMain reports can be resolved.
        PackageInfo info = new PackageInfo();
        info.packageName = UNIVERSAL_ID;
        shadowOf(AppHost.app().getPackageManager()).installPackage(info);
        host.launch(new Intent(AppHost.app(), UniversalMain.class));
    }

    @Test
    public void standaloneStartFindsItsAppAndOpensTheHomeScreenWithProfileAndToken() {
        AppHost.startServer("src/test/resources/start/standalone");
        host.launch(null);
        // Read before settling, while Main's start screen still shows its footer text.
        assertTrue(host.describe().contains("Powered by Aware3  \u2022 31.3.1"));
        host.settle(false);

        assertEquals(HomeActivity.class, host.current().getClass());
        assertTrue(host.describe().contains("About Us"));
        Aware3Application app = (Aware3Application) AppHost.app();
        // Setup leaves a profile with an end-user id, a non-empty auth token and an
        // unread-notifications flag.
        assertEquals("7", app.getProfile().getEndUserId());
        assertFalse(app.getCurrentApp().getAuthToken().isEmpty());
        ConfigurationManager configuration = ConfigurationManager.getInstance(app);
        assertTrue(configuration.hasUnreadNotifications());
        // the SOAP setup's modules: children under their parent, their settings and links
        assertEquals(2, configuration.getModules().size());
        MyModule child = configuration.getModules().get(1).getSubModules().get(0);
        // The lookup by id also reaches modules nested under a parent.
        assertEquals(child.getModuleId(), configuration.getSingleModule("103").getModuleId());
        assertTrue(child.getWebviewExternalNav());
        // The stored link is JSON-encoded; JsonUrlParser turns it back into the plain URL.
        assertEquals("https://media.example/youth", JsonUrlParser.uriFromJsonString(child.getURL().getUrlLink()));
    }

    @Test
    public void messagesAlreadyReadLeaveNoUnreadFlag() {
        AppHost.startServer("src/test/resources/start/standalone");
        // commit writes before the launch, so message 1 already counts as read when Main reads
        // this set.
        AppHost.app().getSharedPreferences(Aware3Application.NOTIFICATION_SHARED_PREF, Context.MODE_PRIVATE).edit()
                .putStringSet(Aware3Application.NOTIFICATION_READ_MESSAGES, Collections.singleton("1")).commit();
        host.launch(null);
        host.settle(false);

        assertEquals(HomeActivity.class, host.current().getClass());
        assertFalse(ConfigurationManager.getInstance(AppHost.app()).hasUnreadNotifications());
    }

    @Test
    public void disabledAppShowsTheDisabledDialogAndGoesNoFurther() {
        StubServer server = AppHost.startServer("src/test/resources/start/disabled");
        host.launch(null);
        host.settle(false);

        assertEquals(Main.class, host.current().getClass());
        assertTrue(host.describe().contains("App Disabled"));
        // No request path starts with "api/user/", so the start stops before any user calls.
        assertTrue(server.requests().stream().noneMatch(r -> String.valueOf(r.get("path")).startsWith("api/user/")));
    }

    @Test
    public void newerSupportedVersionAsksForAnUpdate() {
        AppHost.startServer("src/test/resources/start/outdated");
        host.launch(null);
        host.settle(false);
        assertTrue(host.describe().contains("Update Needed"));
    }

    @Test
    public void listingOnlyAppFoundByDeepLinkOpensTheListingHome() {
        AppHost.startServer("src/test/resources/start/listing");
        launchUniversal();
        host.settle(false);

        // onboarding on top of the listing home: no profile yet
        assertEquals(ListingHomeActivity.class, host.activities().get(host.activities().size() - 2).getClass());
        assertEquals(OnboardingActivity.class, host.current().getClass());
        assertEquals("Corner Bakery", ((Aware3Application) AppHost.app()).getCurrentListing().getName());
    }

    @Test
    public void listingOnlyAppWithoutAListingOpensItsHomeScreen() {
        AppHost.startServer("src/test/resources/start/nolisting");
        launchUniversal();
        host.settle(false);

        // onboarding on top of the app's home screen, built from its configuration
        assertEquals(HomeActivity.class, host.activities().get(host.activities().size() - 2).getClass());
    }

    @Test
    public void universalStartWithoutLinkSearchesAndLoadsThePickedApp() {
        AppHost.startServer("src/test/resources/start/search");
        launchUniversal();
        host.settle(true);
        assertEquals(AppSearchActivity.class, host.current().getClass());

        host.tap("app_search_query=New Life");
        host.tap("Search");
        // Fails unless a result with this name was shown and tapped.
        assertTrue(host.tap("New Life Assembly"));

        assertEquals(HomeActivity.class, host.activities().get(host.activities().size() - 2).getClass());
        assertEquals(OnboardingActivity.class, host.current().getClass());
        // The picked app becomes the current app.
        assertEquals("646", ((Aware3Application) AppHost.app()).getCurrentApp().getAppId());
    }
}
