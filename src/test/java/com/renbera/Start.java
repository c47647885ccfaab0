package com.renbera;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.renbera.modules.factsfamily.FactsBrowser;

import net.openid.appauth.AuthorizationManagementActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.security.Permission;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (./run): the stand-in server on the data folder (-Dstart.data), the app launched from
 * its manifest, each screen printed (with the requests the server answered meanwhile) and drawn to
 * target/screens, then the taps (-Dstart.taps, separated by |; see AppHost.tap). Host parts are the
 * shadows in @Config, the Firebase database's content (firebase.json in the data folder), the
 * user's location permission and push delivery: the device's messaging token at start, a message
 * for each tap "push=text" ("push={...}": that payload), a tap on the latest notification for
 * "notification", and the device arriving at a place for "location=lat,lng".
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {ShadowGoogleApiAvailability.class, ShadowGeofencingClient.class, ShadowSpinnerSelection.class,
        ShadowMediaImages.class})
public class Start {
    private StubServer server;
    private int answered;

    @Test
    public void run() throws Exception {
        String data = System.getProperty("start.data", "stubs/server/data");
        server = AppHost.startServer(data);
        File seed = new File(data, "firebase.json");
        if (seed.isFile()) {
            System.setProperty("firebase.seed", seed.getAbsolutePath());
        }
        String taps = System.getProperty("start.taps", "");
        AppHost host = new AppHost();
        host.verbose = true;
        FactsBrowser.install();
        shadowOf(AppHost.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        message(new Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "fcm-device-1"));
        host.launch(null);
        int screen = 0;
        show(host, ++screen);
        host.settle(true);
        show(host, ++screen);
        for (String tap : taps.isEmpty() ? new String[0] : taps.split("\\|")) {
            System.out.println("-> tap " + tap);
            if (host.current() == null) {
                System.out.println("   (the app has closed: no screen is left, the run ends)");
                break;
            }
            if (tap.startsWith("push=")) {
                String text = tap.substring(5);
                message(new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("payload", text.startsWith("{") ? text
                        : new JSONObject().put("id", "push-" + screen).put("message", text).toString()));
                host.settle(false);
            } else if (tap.equals("notification")) {
                List<Notification> posted = shadowOf((NotificationManager) AppHost.app()
                        .getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
                host.launch(shadowOf(posted.get(posted.size() - 1).contentIntent).getSavedIntent());
                host.settle(false);
            } else if (tap.startsWith("location=")) {
                String[] at = tap.substring(9).split(",");
                System.out.println("   (geofences entered: " + ShadowGeofencingClient.moveTo(
                        Double.parseDouble(at[0].trim()), Double.parseDouble(at[1].trim())) + ")");
                host.settle(false);
            } else {
                try {
                    if (!host.tap(tap)) {
                        System.out.println("   (nothing shown is called " + tap + ")");
                    }
                } catch (SecurityException exit) {
                    System.out.println("   (the app ends its process: " + exit.getMessage() + ")");
                    host.settle(false);
                    break;
                }
            }
            if (host.current() instanceof AuthorizationManagementActivity) {
                FactsBrowser.signIn(host);
            }
            show(host, ++screen);
        }
    }

    /** The app's System.exit ends the run, not the JVM the build runs it in. */
    @Before
    public void keepJvm() {
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("System.exit(" + status + ")");
            }
        });
    }

    @After
    public void releaseJvm() {
        System.setSecurityManager(null);
    }

    /** Hands an intent to the app's messaging service, as the device's messaging client does. */
    private static void message(Intent intent) throws Exception {
        ResolveInfo service = AppHost.app().getPackageManager().resolveService(new Intent(
                "com.google.firebase.MESSAGING_EVENT").setPackage(AppHost.app().getPackageName()), 0);
        Class<? extends Service> type = Class.forName(service.serviceInfo.name).asSubclass(Service.class);
        Robolectric.buildService(type, intent).create().startCommand(0, 1).destroy();
    }

    private void show(AppHost host, int screen) {
        System.out.print(host.describe());
        List<Map<String, Object>> requests = server.requests();
        for (Map<String, Object> request : requests.subList(answered, requests.size())) {
            Map<?, ?> fields = new LinkedHashMap<>((Map<?, ?>) request.get("fields"));
            // the payload as the server decrypted it
            fields.remove("encrypted_payload");
            System.out.println("   [server] " + request.get("method") + " " + request.get("host") + "/" + request.get("path")
                    + (fields.isEmpty() ? "" : " " + fields));
        }
        answered = requests.size();
        for (Notification n : shadowOf((NotificationManager) AppHost.app()
                .getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            System.out.println("   notification: " + n.extras.getCharSequence(Notification.EXTRA_TITLE)
                    + ": " + n.extras.getCharSequence(Notification.EXTRA_TEXT));
        }
        File png = new File("target/screens", String.format("%02d-%s.png", screen,
                host.current() == null ? "none" : host.current().getClass().getSimpleName()));
        if (host.savePng(png)) {
            System.out.println("   (" + png + ")");
        }
    }
}
