/*
 * Robolectric tests that start the stub server on the pages data, launch the app's home and open
 * one page module per test by its id. They check the resulting screen class, its text, what its
 * WebView loaded, or the intent recorded as leaving the app. open() builds the same pairing intent
 * the app uses, through ConfigurationManager and AppSupport, so each module reaches the activity
 * the app would choose. AppHost's singletons are reset before each test, so no configuration
 * carries over from the one before.
 */
package com.renbera.modules.pages;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;
import android.webkit.WebView;

import com.renbera.AppHost;
import com.renbera.ShadowGoogleApiAvailability;
import com.renbera.configuration.ConfigurationManager;
import com.renbera.general.AppSupport;
import com.renbera.general.Aware3Application;
import com.renbera.general.R;
import com.renbera.modules.contentonly.ContentOnlyActivity;
import com.renbera.modules.expandedvideo.ExpandedVideoActivity;
import com.renbera.modules.expandedvideo.SeriesActivity;
import com.renbera.modules.idcard.IdCard;
import com.renbera.modules.locations.LocationInfoActivity;
import com.renbera.modules.locations.LocationListActivity;
import com.renbera.modules.urllist.UrlListActivity;
import com.renbera.modules.webview.WebProductActivity;
import com.renbera.modules.webview.WebviewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The page modules of src/test/resources/pages, each opened from home as the app pairs it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowGoogleApiAvailability.class})
public class PagesTest {
    private AppHost host;

    @Before
    public void setUp() {
        AppHost.resetSingletons();
        AppHost.startServer("src/test/resources/pages");
        host = new AppHost();
        host.launch(null);
        host.settle(true);
    }

    // Looks up the module in the loaded configuration and lets AppSupport pair it with an intent,
    // with the current screen as context. It then launches the intent, waits for it to settle and
    // returns whatever screen is current. For a module that leaves the app, that is still an
    // in-app screen.
    private Activity open(String moduleId) {
        host.launch(AppSupport.pairModuleIntent(ConfigurationManager.getInstance(AppHost.app()).getSingleModule(moduleId), host.current()));
        host.settle(true);
        return host.current();
    }

    private String loadedUrl() {
        // This is the URL Robolectric's WebView shadow recorded, not a real page load.
        return shadowOf((WebView) host.current().findViewById(R.id.main_webview)).getLastLoadedUrl();
    }

    private String lastExternal() {
        List<String> external = host.external();
        return external.get(external.size() - 1);
    }

    @Test
    public void contentOnlyShowsTheConfiguredHtml() {
        Activity screen = open("108");
        assertEquals(ContentOnlyActivity.class, screen.getClass());
        assertTrue(host.describe().contains("Our Story"));
        WebView web = screen.findViewById(R.id.about_us_webview);
        // Content-only pages are given as HTML data through loadDataWithBaseURL, not as a URL, so
        // the check reads the recorded data.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("<h1>Our Story</h1>"));
    }

    @Test
    public void pagesWithoutTheirConfigAddressOpenEmpty() {
        // Each of these intents carries only a title and no configuration address. The test checks
        // that the screen still comes up: the content page loads some data, the video grid shows
        // its title, and the location list raises no dialog.
        Activity about = host.launch(new Intent(AppHost.app(), ContentOnlyActivity.class).putExtra("com.aware3.module.title", "About"));
        host.settle(true);
        assertNotNull(shadowOf((WebView) about.findViewById(R.id.about_us_webview)).getLastLoadDataWithBaseURL());

        host.launch(new Intent(AppHost.app(), ExpandedVideoActivity.class).putExtra("com.aware3.module.title", "Videos"));
        host.settle(true);
        assertTrue(host.describe().contains("Videos"));

        host.launch(new Intent(AppHost.app(), LocationListActivity.class).putExtra("com.aware3.module.title", "Places"));
        host.settle(true);
        assertTrue(AppHost.dialogs().isEmpty());
    }

    @Test
    public void expandedVideoListsSeriesWithVideosAndPlaysThem() {
        ExpandedVideoActivity grid = (ExpandedVideoActivity) open("109");
        String shown = host.describe();
        assertTrue(shown.contains("Sermons") && shown.contains("Youth"));
        // Only series with videos are listed, so the one named Empty must be absent.
        assertFalse(shown.contains("Empty"));

        host.tap("Sermons");
        assertEquals(SeriesActivity.class, host.current().getClass());
        // The series screen gets the series image as its header extra, as a full URL on the image
        // API.
        assertEquals("https://production.example/api/image/b.png", host.current().getIntent().getStringExtra("com.aware3.module.header"));
        host.tap("Hope");
        assertTrue(lastExternal(), lastExternal().startsWith("https://media.example/646/hope.mp4#Intent;type=video/*;"));
        host.tap("Live");
        // A live entry leaves as its plain URL.
        assertEquals("https://live.example/1", lastExternal());

        host.tap("back");
        // Calls the refresh handler directly, as a pull-to-refresh would. Silent Night must then
        // appear in the reloaded grid.
        grid.onRefresh();
        host.settle(true);
        assertTrue(host.describe().contains("Silent Night"));
    }

    @Test
    public void groupFeatureOpensItsSubModule() {
        open("110");
        host.tap("Youth");
        assertEquals(WebviewActivity.class, host.current().getClass());
        assertEquals("https://media.example/646/youth.html", loadedUrl());
    }

    @Test
    public void idCardShowsItsBarcodeAndStoresAnEnteredId() {
        IdCard card = (IdCard) open("111");
        TextView code = card.findViewById(R.id.id_textCode);
        // The code is eight characters drawn from 2 to 9 and the capital letters other than I, L
        // and O.
        assertTrue(code.getText().toString().matches("[2-9A-HJKMNP-Z]{8}"));
        assertTrue(host.describe().contains("Show this at the desk"));
        assertNotNull(((ImageView) card.findViewById(R.id.id_qrcode)).getDrawable());

        host.tap("Settings");
        host.tap("Add Existing");
        // the dialog's field has no id or hint
        assertTrue(host.tap("=ABC12345"));
        host.tap("Store");
        // The same TextView is checked, so storing the id updates the open card in place without
        // reopening it.
        assertEquals("ABC12345", code.getText().toString());

        host.tap("back");
        // Opening the card again must still show the entered id, so it outlives the screen.
        open("111");
        assertEquals("ABC12345", ((TextView) host.current().findViewById(R.id.id_textCode)).getText().toString());
    }

    @Test
    public void locationsListAndDetailActions() {
        open("112");
        assertTrue(host.describe().contains("North Campus"));
        host.tap("Main Campus");
        assertEquals(LocationInfoActivity.class, host.current().getClass());
        host.tap("555-0100");
        assertEquals("tel:555-0100#Intent;action=android.intent.action.DIAL;end", lastExternal());
        host.tap("office@example.org");
        // The email leaves with the subject Hello as an extra.
        assertTrue(lastExternal().contains("android.intent.extra.SUBJECT=Hello"));
        host.tap("1 Main St\nSpringfield");
        // The two address lines are joined with ", " into the maps query.
        assertTrue(lastExternal().startsWith("http://maps.google.com/maps?q=1 Main St, Springfield"));
    }

    @Test
    public void webviewsLoadTheirPagesAndExternalLinksLeave() {
        open("113");
        assertEquals(WebviewActivity.class, host.current().getClass());
        assertTrue(host.describe().contains("Website"));
        String token = ((Aware3Application) AppHost.app()).getCurrentApp().getAuthToken();
        // The home page URL gets the app's auth token appended as t.
        assertEquals("https://media.example/646/home.html?t=" + token, loadedUrl());

        host.tap("back");
        open("114");
        assertEquals(WebProductActivity.class, host.current().getClass());
        assertEquals("https://media.example/646/store.html", loadedUrl());

        host.tap("back");
        open("116");
        // Module 116 goes straight out of the app, so only the recorded intent is checked.
        assertTrue(lastExternal().startsWith("https://maps.example/church#Intent;"));

        // An sms: address given to the web view is sent out as smsto: with SENDTO rather than
        // loaded.
        host.launch(new Intent(AppHost.app(), WebviewActivity.class).putExtra(WebviewActivity.CONFIG_URI, "sms:5550100"));
        host.settle(true);
        assertTrue(lastExternal(), lastExternal().startsWith("smsto:5550100#Intent;action=android.intent.action.SENDTO;"));
    }

    @Test
    public void urlListOpensTheTappedPage() {
        open("115");
        assertEquals(UrlListActivity.class, host.current().getClass());
        assertTrue(host.describe().contains("Beliefs"));
        host.tap("Staff");
        assertTrue(host.describe().contains("Staff"));
        // Tapping a row opens a web screen titled with the row's name, and that screen loads the
        // row's page.
        assertEquals("https://media.example/646/staff.html", loadedUrl());
    }
}
