package com.renbera.modules.factsfamily;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.test.platform.app.InstrumentationRegistry;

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
import com.renbera.modules.factsfamily.responsiveweb.ResponsiveWebActivity;

import net.openid.appauth.AuthorizationManagementActivity;
import net.openid.appauth.RedirectUriReceiverActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * FACTS modules (J34-J37) opened the way AppSupport opens them, signed in against the stand-in
 * server, with this test as the browser.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowGoogleApiAvailability.class})
public class FactsTest {

    private final AppHost host = new AppHost();

    @Before
    public void setUp() {
        AppHost.resetSingletons();
        // The device's browser, which AppAuth looks for.
        PackageInfo browser = new PackageInfo();
        browser.packageName = "org.example.browser";
        browser.signatures = new Signature[] {new Signature("00")};
        browser.applicationInfo = new ApplicationInfo();
        browser.applicationInfo.packageName = browser.packageName;
        shadowOf(AppHost.app().getPackageManager()).installPackage(browser);
        ComponentName component = new ComponentName(browser.packageName, "org.example.browser.Browse");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_BROWSABLE);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("http");
        filter.addDataScheme("https");
        shadowOf(AppHost.app().getPackageManager()).addActivityIfNotPresent(component);
        shadowOf(AppHost.app().getPackageManager()).addIntentFilterForActivity(component, filter);
        // The home screen has loaded the app's configuration before a module opens.
        ConfigurationManager.getInstance(AppHost.app()).setHomeInfo(new HomeInfo(new Info()));
    }

    @Test
    public void signInOpensTheDestinationAndASecondOpenReusesTheTokens() throws Exception {
        AppHost.startServer("src/test/resources/facts");
        signIn(Constants.FactsDestination.Announcements);
        assertTrue(host.current() instanceof AnnouncementsActivity);
        assertEquals("PW77", prefs().getString("parentsWebCode", null));

        int authorizations = count("connect/authorize");
        host.launch(moduleIntent(Constants.FactsDestination.GradeBook));
        assertTrue(host.current() instanceof GradebookActivity);
        assertEquals(authorizations, count("connect/authorize"));
    }

    @Test
    public void refusedSignInShowsTheError() throws Exception {
        AppHost.startServer("src/test/resources/facts-refused");
        host.launch(moduleIntent(Constants.FactsDestination.Announcements));
        assertTrue(host.tap("Sign in"));
        browse();
        assertTrue(host.current() instanceof FactsActivity);
        assertTrue(host.describe(), host.describe().contains(AppHost.app().getString(R.string.facts_auth_login_error)));
        assertTrue(host.current().findViewById(R.id.btn_facts_login).isEnabled());
    }

    @Test
    public void announcementsShowSchoolAndClassListsAndDetails() throws Exception {
        AppHost.startServer("src/test/resources/facts");
        signIn(Constants.FactsDestination.Announcements);
        String screen = host.describe();
        assertTrue(screen, screen.contains("District news") && screen.contains("Picture day") && screen.contains("North School"));
        assertTrue(screen, !screen.contains("Old concert"));

        assertTrue(host.tap("Picture day"));
        WebView body = host.current().findViewById(R.id.web_view);
        assertTrue(shadowOf(body).getLastLoadDataWithBaseURL().data.contains("picture body"));
        host.tap("back");
        assertTrue(host.describe().contains("District news"));

        assertTrue(host.tap("Class"));
        screen = host.describe();
        assertTrue(screen, screen.contains("Quiz Friday") && screen.contains("Math - Ana Test"));
    }

    @Test
    public void gradebookShowsTheStudents() throws Exception {
        AppHost.startServer("src/test/resources/facts");
        signIn(Constants.FactsDestination.GradeBook);
        String screen = host.describe();
        assertTrue(screen, screen.contains("Ana") && screen.contains("Ben"));
    }

    @Test
    public void responsiveWebLoadsTheAuthenticatedPage() throws Exception {
        AppHost.startServer("src/test/resources/facts");
        signIn(Constants.FactsDestination.ResponsiveWeb);
        WebView page = host.current().findViewById(R.id.webview);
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
        assertNotNull(activity.viewModel.getHomeInfo().getValue());
        assertEquals(2, activity.getSupportFragmentManager().getFragments().size());
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            assertNotNull(fragment.getView());
        }
        assertTrue(host.describe().contains(app.getString(R.string.gradebook_title)));
    }

    private void signIn(Constants.FactsDestination destination) throws Exception {
        host.launch(moduleIntent(destination));
        assertTrue(host.tap("Sign in"));
        browse();
    }

    /** The browser: opens the authorization request and hands the redirect back to the app. */
    private void browse() throws Exception {
        for (int i = 0; i < 3 && !(host.current() instanceof AuthorizationManagementActivity); i++) {
            host.settle(false);
        }
        Activity management = host.current();
        assertTrue(String.valueOf(management), management instanceof AuthorizationManagementActivity);
        Intent request = management.getIntent();
        List<String> external = host.external();
        Uri page = Intent.parseUri(external.get(external.size() - 1), 0).getData();
        HttpURLConnection http = (HttpURLConnection) new URL(page.toString()).openConnection();
        http.setInstanceFollowRedirects(false);
        String location = http.getHeaderField("Location");
        http.disconnect();

        Robolectric.buildActivity(RedirectUriReceiverActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(location))).setup();
        Intent response = shadowOf(AppHost.app()).getNextStartedActivity();
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        instrumentation.runOnMainSync(() -> {
            instrumentation.callActivityOnPause(management);
            instrumentation.callActivityOnNewIntent(management, response);
            instrumentation.callActivityOnResume(management);
        });
        host.settle(false);
        FragmentActivity facts = (FragmentActivity) host.current();
        shadowOf(facts).receiveResult(request, shadowOf(management).getResultCode(), shadowOf(management).getResultIntent());
        host.settle(false);
    }

    private static Intent moduleIntent(Constants.FactsDestination destination) {
        Intent intent = new Intent(AppHost.app(), FactsActivity.class);
        intent.putExtra("com.aware3.module.title", destination.name());
        intent.putExtra("factsDestination", destination.ordinal());
        if (destination == Constants.FactsDestination.ResponsiveWeb) {
            Url url = new Url();
            url.setUrlLink("https://mobileapi-dev.example/ParentsWeb/portal");
            intent.putExtra("FACTSResponsiveWebURL", new ParcelableUrlList(Collections.singletonList(url)));
        }
        return intent;
    }

    private static android.content.SharedPreferences prefs() {
        return AppHost.app().getSharedPreferences(Constants.USER_PREFS, 0);
    }

    @SuppressWarnings("unchecked")
    private static int count(String path) throws Exception {
        Object server = System.getProperties().get("stubserver.instance");
        List<Map<String, Object>> requests = (List<Map<String, Object>>) server.getClass().getMethod("requests").invoke(server);
        int n = 0;
        for (Map<String, Object> r : requests) {
            if (path.equals(r.get("path"))) n++;
        }
        return n;
    }
}
