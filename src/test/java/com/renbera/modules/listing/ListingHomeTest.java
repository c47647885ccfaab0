/*
 * Robolectric tests that start the stub server on the listing-only pages and launch Main as a
 * universal build, then drive the onboarding screen and the listing home with AppHost taps. setUp
 * resets AppHost's singletons and starts a fresh server for every test, registers the universal
 * package name, and checks that onboarding comes up first. Each test then leaves onboarding,
 * either by creating a profile or with "Not now", and checks the screen that follows. It does so
 * through its class, its text, the recorded WebView loads or the intents recorded as leaving the
 * app.
 */
package com.renbera.modules.listing;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.webkit.WebView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.renbera.AppHost;
import com.renbera.ShadowGoogleApiAvailability;
import com.renbera.general.Aware3Application;
import com.renbera.general.Main;
import com.renbera.general.R;
import com.renbera.modules.listing.model.ListingFeature;
import com.renbera.modules.onboarding.OnboardingActivity;
import com.renbera.modules.profile.ProfileEditActivity;
import com.renbera.modules.urllist.UrlListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Onboarding and the listing home's tabs on the listing-only app of src/test/resources/pages-listing
 * (five features, so the third tab is MORE), linked to this device for the universal build, first
 * run without a profile: onboarding above the listing home.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowGoogleApiAvailability.class})
public class ListingHomeTest {
    private AppHost host;

    /** Main as a universal build runs it. */
    public static class UniversalMain extends Main {
        @Override
        public String getPackageName() {
            return "com.aware3.universal.test";
        }
    }

    @Before
    public void setUp() {
        AppHost.resetSingletons();
        // System properties outlive a single test in the same JVM, so this one is cleared before
        // the server starts.
        System.getProperties().remove("stubserver.data");
        AppHost.startServer("src/test/resources/pages-listing");
        host = new AppHost();
        // Robolectric's package manager knows no package until one is installed. This registers
        // the name that UniversalMain reports.
        PackageInfo info = new PackageInfo();
        info.packageName = "com.aware3.universal.test";
        shadowOf(AppHost.app().getPackageManager()).installPackage(info);
        host.launch(new Intent(AppHost.app(), UniversalMain.class));
        host.settle(true);
        // Every test starts from this onboarding screen.
        assertEquals(OnboardingActivity.class, host.current().getClass());
        assertTrue(host.describe().contains("Welcome"));
    }

    // Gives the newest entry of host.external(). If nothing has left the app, get(-1) throws
    // IndexOutOfBoundsException.
    private String lastExternal() {
        List<String> external = host.external();
        return external.get(external.size() - 1);
    }

    @Test
    public void onboardingCreatesAProfileFromItsSecondPage() {
        // Moves onboarding to its second page, where "Create profile" appears.
        host.tap("tabIndicator");
        host.tap("Create profile");
        assertEquals(ProfileEditActivity.class, host.current().getClass());
        // The edit screen is opened with from_onboarding set, and after Save it goes on to the
        // listing home rather than back.
        assertTrue(host.current().getIntent().getBooleanExtra("from_onboarding", false));
        host.tap("first_name=Ben");
        host.tap("last_name=Cho");
        host.tap("email=ben@example.org");
        host.tap("Save");
        assertEquals(ListingHomeActivity.class, host.current().getClass());
    }

    @Test
    public void listingHomeShowsInfoFeatureTabsAndMore() {
        host.tap("Not now");
        assertEquals(ListingHomeActivity.class, host.current().getClass());
        String info = host.describe();
        assertTrue(info, info.contains("Harbor Coffee") && info.contains("Roasting since 2009") && info.contains("7 Pier St\nPortsmouth"));
        host.tap("555-0700");
        // The phone number leaves as a DIAL intent in URI form, so the dialer opens without
        // placing the call.
        assertEquals("tel:555-0700#Intent;action=android.intent.action.DIAL;end", lastExternal());
        host.tap("Claim this listing");
        assertEquals("https://media.example/700/claim.html", lastExternal());

        // The Menu tab loads its page into the shared main_webview. The check reads the shadow's
        // record of the last load.
        host.tap("Menu");
        WebView web = host.current().findViewById(R.id.main_webview);
        assertEquals("https://media.example/700/menu.html", shadowOf(web).getLastLoadedUrl());

        host.tap("Profile");
        // The Profile tab puts the profile edit form inside root_frame, not in a separate screen.
        assertNotNull(host.current().findViewById(R.id.root_frame).findViewById(R.id.profile_save_button));

        host.tap("MORE");
        String more = host.describe();
        // MORE lists the features that got no tab of their own.
        assertTrue(more, more.contains("About") && more.contains("Inbox"));
        host.tap("Links");
        assertEquals(UrlListActivity.class, host.current().getClass());
        assertTrue(host.describe().contains("Jobs"));
    }

    @Test
    public void infoPageMadeAgainShowsEachRowOnce() {
        host.tap("Not now");
        FragmentManager fragments = ((ListingHomeActivity) host.current()).getSupportFragmentManager();
        Fragment info = null;
        // Keeps the last fragment that is a ListingInfoActivity. If there is none, info stays null
        // and the next line fails.
        for (Fragment f : fragments.getFragments()) {
            info = f instanceof ListingInfoActivity ? f : info;
        }
        int rows = ((ListView) info.getView().findViewById(R.id.listing_table)).getCount();
        // commitNow runs each transaction at once. Detaching destroys the fragment's view, and
        // attaching builds it again, so the row count is compared across a rebuilt list.
        fragments.beginTransaction().detach(info).commitNow();
        fragments.beginTransaction().attach(info).commitNow();
        host.settle(true);
        assertEquals(rows, ((ListView) info.getView().findViewById(R.id.listing_table)).getCount());
    }

    @Test
    public void urlListFeaturesWithNoUrlsOpenAnEmptyList() {
        host.tap("Not now");
        List<ListingFeature> features = ((Aware3Application) AppHost.app()).getCurrentListing().getFeatures();
        // Empties the page URLs of features 1 and 4 in the app's in-memory listing after the home
        // is built. Menu and Links must therefore read the listing when tapped and show zero rows.
        features.get(1).getPageUrls().clear();
        features.get(4).getPageUrls().clear();
        host.tap("Menu");
        assertEquals(0, ((ListView) host.current().findViewById(R.id.url_list)).getCount());
        host.tap("MORE");
        host.tap("Links");
        assertEquals(UrlListActivity.class, host.current().getClass());
        assertEquals(0, ((ListView) host.current().findViewById(R.id.url_list)).getCount());
    }
}
