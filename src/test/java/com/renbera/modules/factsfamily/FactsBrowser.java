/*
 * Two static steps let a test act as the browser for the FACTS sign-in. install() registers a
 * package whose one activity accepts browsable VIEW intents for http and https. signIn() waits for
 * AppAuth's AuthorizationManagementActivity and requests the authorization page taken from the
 * last outside intent, reading the redirect without following it. It then hands that redirect to
 * RedirectUriReceiverActivity and passes the intent and result on, first to the management
 * activity and then to the FACTS screen. The private constructor keeps the class from being
 * instantiated.
 */
package com.renbera.modules.factsfamily;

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

import androidx.fragment.app.FragmentActivity;
import androidx.test.platform.app.InstrumentationRegistry;

import com.renbera.AppHost;

import net.openid.appauth.AuthorizationManagementActivity;
import net.openid.appauth.RedirectUriReceiverActivity;

import org.robolectric.Robolectric;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * The host's browser for the FACTS sign-in: a browser package that AppAuth finds, and the step
 * that opens the authorization request on the stand-in server and hands the redirect back to the
 * app, as a browser and Android would.
 */
public final class FactsBrowser {

    private FactsBrowser() {
    }

    /** Installs the browser; call before the app builds its AuthorizationService. */
    public static void install() {
        PackageInfo browser = new PackageInfo();
        browser.packageName = "org.example.browser";
        // The package gets a non-empty signature array, so code that reads the package's
        // signatures finds one.
        browser.signatures = new Signature[] {new Signature("00")};
        browser.applicationInfo = new ApplicationInfo();
        browser.applicationInfo.packageName = browser.packageName;
        shadowOf(AppHost.app().getPackageManager()).installPackage(browser);
        ComponentName component = new ComponentName(browser.packageName, "org.example.browser.Browse");
        // The filter declares what a browser does: VIEW with BROWSABLE and DEFAULT, for both web
        // schemes.
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_BROWSABLE);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("http");
        filter.addDataScheme("https");
        shadowOf(AppHost.app().getPackageManager()).addActivityIfNotPresent(component);
        shadowOf(AppHost.app().getPackageManager()).addIntentFilterForActivity(component, filter);
    }

    /** The browser: opens the authorization request and hands the redirect back to the app. */
    public static void signIn(AppHost host) throws Exception {
        // Up to three settle passes wait for the sign-in activity. If it still hasn't appeared,
        // the check below throws with whatever activity is open.
        for (int i = 0; i < 3 && !(host.current() instanceof AuthorizationManagementActivity); i++) {
            host.settle(false);
        }
        Activity management = host.current();
        if (!(management instanceof AuthorizationManagementActivity)) {
            throw new IllegalStateException("no sign-in page open: " + management);
        }
        // The management activity's launch intent is kept, because receiveResult below delivers
        // the result under this same request intent.
        Intent request = management.getIntent();
        List<String> external = host.external();
        // The last outside intent is stored as a URI string. Parsing it with flags 0 recovers the
        // intent, whose data is the authorization page.
        Uri page = Intent.parseUri(external.get(external.size() - 1), 0).getData();
        HttpURLConnection http = (HttpURLConnection) new URL(page.toString()).openConnection();
        // With redirects off, the response's own Location header is read, not the page it points
        // to. getHeaderField is what sends the request.
        http.setInstanceFollowRedirects(false);
        String location = http.getHeaderField("Location");
        http.disconnect();

        // Building and setting up the receiver with a VIEW intent on the redirect stands in for
        // Android opening the app's redirect URI. Whatever the receiver starts is collected just
        // below.
        Robolectric.buildActivity(RedirectUriReceiverActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(location))).setup();
        Intent response = shadowOf(AppHost.app()).getNextStartedActivity();
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        // Pause, new intent, resume is the order Android uses to bring an open activity back with
        // a new intent. It runs on the main thread, where lifecycle calls belong.
        instrumentation.runOnMainSync(() -> {
            instrumentation.callActivityOnPause(management);
            instrumentation.callActivityOnNewIntent(management, response);
            instrumentation.callActivityOnResume(management);
        });
        host.settle(false);
        FragmentActivity facts = (FragmentActivity) host.current();
        // The management activity's result code and data are passed explicitly to the FACTS
        // activity under the original request.
        shadowOf(facts).receiveResult(request, shadowOf(management).getResultCode(), shadowOf(management).getResultIntent());
        // Up to three more passes let the FACTS activity move on to its destination.
        for (int i = 0; i < 3 && host.current() == facts; i++) {
            host.settle(false);
        }
    }

}
