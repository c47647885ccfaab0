/*
 * Robolectric tests for the FACTS sign-in, announcements, gradebook and responsive-web screens.
 * setUp installs the browser through FactsBrowser and gives ConfigurationManager a HomeInfo. Most
 * tests start the HTTP server on one of three resource folders, launch FactsActivity through
 * moduleIntent for a destination, tap Sign in and let FactsBrowser finish the authorization. They
 * then check the screen reached, values in the user preferences and the server's log. server()
 * reaches the server object through a system property and reflection, and count() tallies its
 * logged requests by path.
 */
package com.renbera.modules.factsfamily;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.renbera.AppHost;
import com.renbera.ShadowGoogleApiAvailability;
import com.renbera.configuration.ConfigurationManager;
import com.renbera.configuration.HomeInfo;
import com.renbera.general.Aware3Application;
import com.renbera.general.Constants;
import com.renbera.general.ParcelableUrlList;
import com.renbera.general.R;
import com.renbera.general.api.Info;
import com.renbera.general.api.Url;
import com.renbera.modules.factsfamily.announcements.AnnouncementsActivity;
import com.renbera.modules.factsfamily.auth.FactsActivity;
import com.renbera.modules.factsfamily.gradebook.GradebookActivity;
import com.renbera.modules.factsfamily.gradebook.db.GradebookDao;
import com.renbera.modules.factsfamily.responsiveweb.ResponsiveWebActivity;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * FACTS modules (sign-in, announcements, gradebook, responsive web) opened the way AppSupport opens
 * them, signed in against the stand-in server, with this test as the browser.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowGoogleApiAvailability.class})
public class FactsTest {

    // A fresh host for each test, since JUnit creates one instance per test method.
    private final AppHost host = new AppHost();

    @Before
    public void setUp() {
        AppHost.resetSingletons();
        // This runs before any test launches FactsActivity.
        FactsBrowser.install();
        // The home screen has loaded the app's configuration before a module opens.
        ConfigurationManager.getInstance(AppHost.app()).setHomeInfo(new HomeInfo(new Info()));
    }

    @Test
    public void signInOpensTheDestinationAndASecondOpenReusesTheTokens() throws Exception {
        AppHost.startServer("src/test/resources/facts");
        signIn(Constants.FactsDestination.Announcements);
        assertTrue(host.current() instanceof AnnouncementsActivity);
        // Sign-in stores the parents web code in the user preferences.
        assertEquals("PW77", prefs().getString("parentsWebCode", null));

        // The authorize count is taken after the first sign-in. Opening the gradebook without
        // tapping Sign in must leave it unchanged, because the stored tokens are reused.
        int authorizations = count("connect/authorize");
        host.launch(moduleIntent(Constants.FactsDestination.GradeBook));
        host.settle(false);
        assertTrue(host.current() instanceof GradebookActivity);
        assertEquals(authorizations, count("connect/authorize"));
    }

    @Test
    public void refusedSignInShowsTheError() throws Exception {
        // With this folder the authorization is refused.
        AppHost.startServer("src/test/resources/facts-refused");
        host.launch(moduleIntent(Constants.FactsDestination.Announcements));
        host.settle(false);
        assertTrue(host.tap("Sign in"));
        FactsBrowser.signIn(host);
        assertTrue(host.current() instanceof FactsActivity);
        assertTrue(host.describe(), host.describe().contains(AppHost.app().getString(R.string.facts_auth_login_error)));
        // After the failure the login button is enabled again, and the error dialog offers the
        // helpdesk action.
        assertTrue(host.current().findViewById(R.id.btn_facts_login).isEnabled());
        assertTrue(host.describe().contains("[Contact Helpdesk]"));
        // a rotation recreates the dialog with its texts
        host.current().recreate();
        host.settle(false);
        assertTrue(host.describe(), host.describe().contains(AppHost.app().getString(R.string.facts_auth_login_error)));
        assertTrue(host.tap("Dismiss"));
        assertTrue(AppHost.dialogs().isEmpty());
    }

    @Test
    public void announcementsShowSchoolAndClassListsAndDetails() throws Exception {
        AppHost.startServer("src/test/resources/facts");
        signIn(Constants.FactsDestination.Announcements);
        String screen = host.describe();
        assertTrue(screen, screen.contains("District news") && screen.contains("Picture day") && screen.contains("North School"));
        // The school list shows current items and the school name, and must leave out the old one.
        assertTrue(screen, !screen.contains("Old concert"));

        assertTrue(host.tap("Picture day"));
        assertTrue(host.describe(), host.describe().contains("[web] ") && host.describe().contains("picture body"));
        host.tap("back");
        assertTrue(host.describe().contains("District news"));

        // The Class tab lists class items labelled with the class and teacher.
        assertTrue(host.tap("Class"));
        screen = host.describe();
        assertTrue(screen, screen.contains("Quiz Friday") && screen.contains("Math - Ana Test"));
    }

    /** A detail keeps its body when the user comes back to it, and a rotation keeps the one detail open. */
    @Test
    @Config(shadows = {ShownPage.class})
    public void announcementDetailsStayAfterLeavingAndRotating() throws Exception {
        AppHost.startServer("src/test/resources/facts");
        signIn(Constants.FactsDestination.Announcements);
        assertTrue(host.tap("Picture day"));
        // The exact HTML body is expected. The detail is loaded as data, and it must still show
        // that body after another screen opened over it and was closed.
        assertEquals("<p>picture body</p>", shownAfterLeaving());
        host.tap("back");
        assertTrue(host.tap("Class") && host.tap("Quiz Friday"));
        assertEquals("<p>quiz body</p>", shownAfterLeaving());

        host.current().recreate();
        host.settle(false);
        // After recreation, the child back-stack entries of every fragment are summed. Exactly one
        // entry means the open detail was neither lost nor doubled.
        int details = 0;
        for (Fragment page : ((FragmentActivity) host.current()).getSupportFragmentManager().getFragments()) {
            details += page.getChildFragmentManager().getBackStackEntryCount();
        }
        assertEquals(1, details);
    }

    /** Opens another FACTS screen over the current one, comes back, and returns what its WebView shows. */
    private String shownAfterLeaving() throws Exception {
        // The gradebook opens over the detail and back returns to it. The WebView's shadow then
        // reports what was last loaded into it.
        host.launch(moduleIntent(Constants.FactsDestination.GradeBook));
        host.settle(false);
        host.tap("back");
        return ((ShownPage) Shadow.extract(host.current().findViewById(R.id.web_view))).shown;
    }

    /** The web engine's part: a WebView shows the last page it was given, by URL or as data. */
    @Implements(WebView.class)
    public static class ShownPage extends ShadowWebView {
        /**
         * Null until the WebView loads something. Afterwards it holds the URL or the data from the
         * last load.
         */
        String shown;

        @Implementation
        protected void loadUrl(String url) {
            // Calling super keeps ShadowWebView's own record, such as getLastLoadedUrl, working
            // alongside this field.
            super.loadUrl(url);
            shown = url;
        }

        @Implementation
        protected void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
            super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
            shown = data;
        }
    }

    @Test
    public void gradebookShowsTheStudents() throws Exception {
        AppHost.startServer("src/test/resources/facts");
        signIn(Constants.FactsDestination.GradeBook);
        String screen = host.describe();
        assertTrue(screen, screen.contains("Ana") && screen.contains("Ben"));
    }

    /** A cleared student cache reads as no students. */
    @Test
    public void aClearedStudentCacheReadsAsNoStudents() {
        GradebookDao cache = new GradebookDao(prefs());
        cache.clearStudents();
        // blockingFirst waits for the first emission and throws if the stream ends without one. So
        // the cleared cache must emit an empty list, not complete empty.
        assertTrue(cache.getStudents().blockingFirst().isEmpty());
    }

    /** A token about to expire is refreshed before each call, and every service sees the new one. */
    @Test
    public void callsRefreshTheTokenThroughTheSharedAuthState() throws Exception {
        AppHost.startServer("src/test/resources/facts-refresh");
        signIn(Constants.FactsDestination.GradeBook);
        assertTrue(host.describe(), host.describe().contains("Ana"));
        host.launch(moduleIntent(Constants.FactsDestination.Announcements));
        host.settle(false);
        assertTrue(host.current() instanceof AnnouncementsActivity);
        int tokenRequests = count("connect/token");
        // Each call refreshes a token about to expire, so the two screens cause at least four
        // token requests. Each request the server logged must match a record it stored under
        // factsTokens.
        assertTrue(tokenRequests >= 4);
        assertEquals(tokenRequests, server("records", "factsTokens").size());
    }

    @Test
    public void responsiveWebLoadsTheAuthenticatedPage() throws Exception {
        AppHost.startServer("src/test/resources/facts");
        signIn(Constants.FactsDestination.ResponsiveWeb);
        assertTrue(host.current() instanceof ResponsiveWebActivity);
        WebView page = host.current().findViewById(R.id.webview);
        // The loaded URL is the configured portal link with the stored code and the code verifier
        // from the preferences.
        assertEquals("https://mobileapi-dev.example/ParentsWeb/portal?code=PW77&code_verifier="
                + prefs().getString("codeVerifier", null), shadowOf(page).getLastLoadedUrl());
    }

    /** Aware3Application's graph injects a FACTS screen, its header and its own fragment. */
    @Test
    public void theGraphInjectsTheScreenAndItsFragments() {
        AppHost.startServer("src/test/resources/facts");
        Aware3Application app = (Aware3Application) AppHost.app();
        assertNotNull(app.activityInjector());
        GradebookActivity activity = (GradebookActivity) host.launch(GradebookActivity.getActivityIntent(app, "Grades"));
        host.settle(false);
        // The view model exposes the HomeInfo set in setUp. The activity holds two fragments, and
        // each must have built its view.
        assertNotNull(activity.viewModel.getHomeInfo().getValue());
        assertEquals(2, activity.getSupportFragmentManager().getFragments().size());
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            assertNotNull(fragment.getView());
        }
        assertTrue(host.describe().contains(app.getString(R.string.gradebook_title)));
    }

    private void signIn(Constants.FactsDestination destination) throws Exception {
        host.launch(moduleIntent(destination));
        host.settle(false);
        assertTrue(host.tap("Sign in"));
        FactsBrowser.signIn(host);
    }

    private static Intent moduleIntent(Constants.FactsDestination destination) {
        Intent intent = new Intent(AppHost.app(), FactsActivity.class);
        // The destination goes as its ordinal and the title as its enum name. Only ResponsiveWeb
        // also gets the portal link, wrapped in a ParcelableUrlList.
        intent.putExtra("com.aware3.module.title", destination.name());
        intent.putExtra("factsDestination", destination.ordinal());
        if (destination == Constants.FactsDestination.ResponsiveWeb) {
            Url url = new Url();
            url.setUrlLink("https://mobileapi-dev.example/ParentsWeb/portal");
            intent.putExtra("FACTSResponsiveWebURL", new ParcelableUrlList(Collections.singletonList(url)));
        }
        return intent;
    }

    private static SharedPreferences prefs() {
        return AppHost.app().getSharedPreferences(Constants.USER_PREFS, Context.MODE_PRIVATE);
    }

    /** The stand-in server's requests or records. */
    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> server(String method, String... args) throws Exception {
        // The method is looked up by name with one String parameter per argument.
        // server("records", "factsTokens") calls records(String), and server("requests") calls the
        // no-argument requests().
        Object server = System.getProperties().get("stubserver.instance");
        Class<?>[] types = new Class<?>[args.length];
        Arrays.fill(types, String.class);
        return (List<Map<String, Object>>) server.getClass().getMethod(method, types).invoke(server, (Object[]) args);
    }

    private static int count(String path) throws Exception {
        int n = 0;
        for (Map<String, Object> r : server("requests")) {
            // Paths are compared exactly. Entries with another path, or none, are not counted.
            if (path.equals(r.get("path"))) n++;
        }
        return n;
    }
}
