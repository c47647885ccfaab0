/*
 * Runs MessageService with messaging intents and checks what reaches the server and the
 * notification manager. deliver puts the service through one create, start and destroy per intent,
 * and posted reads every notification held by the shadow NotificationManager. Registration is read
 * back from the server's pushTokens records, geofence entry is driven through
 * ShadowGeofencingClient, registered in Config, and a posted notification's tap intent is launched
 * on an AppHost.
 */
package com.renbera.helpers.messaging;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.renbera.AppHost;
import com.renbera.ShadowGeofencingClient;
import com.renbera.ShadowGoogleApiAvailability;
import com.renbera.general.Aware3Application;
import com.renbera.general.Main;
import com.renbera.modules.appsearch.AppObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Map;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The device's messaging token reaches the backend after setup; a pushed message shows a
 * notification whose tap opens the app with the message; a geo-targeted one, once the device is in its area.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowGoogleApiAvailability.class, ShadowGeofencingClient.class})
public class PushTest {

    @Before
    public void setUp() {
        // Fresh singletons before each test, so MessageService and the current app start unset.
        AppHost.resetSingletons();
        AppHost.startServer("src/test/resources/chat");
    }

    @Test
    public void tokenIsRegisteredAndMessageOpensTheApp() {
        // the host's part: the messaging client hands the token, later a message, to the service
        deliver(new Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "fcm-test"));
        AppHost host = new AppHost();
        host.launch(null);
        host.settle(true);
        StubServer server = (StubServer) System.getProperties().get("stubserver.instance");
        List<Map<String, Object>> tokens = server.records("pushTokens");
        assertEquals("fcm-test", tokens.get(tokens.size() - 1).get("token"));
        assertEquals("646", tokens.get(tokens.size() - 1).get("app_id"));

        deliver(new Intent("com.google.firebase.MESSAGING_EVENT")
                .putExtra("payload", "{\"id\": \"77\", \"message\": \"Service moved to 11:00\"}"));
        List<Notification> posted = posted();
        assertEquals(1, posted.size());
        Intent tap = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        // The notification's tap intent targets Main, and launching it on the host shows the
        // message text.
        assertEquals(Main.class.getName(), tap.getComponent().getClassName());
        host.launch(tap);
        host.settle(true);
        assertTrue(host.describe(), host.describe().contains("Service moved to 11:00"));
    }

    @Test
    public void refusedRegistrationIsTriedAgain() {
        deliver(new Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "fcm-retry"));
        AppObject app = new AppObject();
        app.setAppId("646");
        ((Aware3Application) AppHost.app()).setCurrentApp(app);
        // the app's first encrypted request goes before the server's key has arrived: the server refuses it
        MessageService.getInstance().registerIfNotSet(AppHost.app());
        // After the refused request the status is still not set, so the next call tries again.
        assertEquals(MessageService.STATUS_NOT_SET, MessageService.getInstance().getMessagingStatus(AppHost.app()));
        MessageService.getInstance().registerIfNotSet(AppHost.app());
        List<Map<String, Object>> tokens = ((StubServer) System.getProperties().get("stubserver.instance")).records("pushTokens");
        assertEquals("fcm-retry", tokens.get(tokens.size() - 1).get("token"));
    }

    @Test
    public void geoTargetedMessageIsPostedOnEnteringItsArea() throws Exception {
        shadowOf(AppHost.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        deliver(new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("payload", "{\"id\": \"79\", \"message\": \"Welcome to campus\","
                + " \"location\": {\"coords\": [40.7128, -74.006], \"radius\": 200,"
                + " \"window\": {\"start\": \"2020-01-01 00:00:00 +0000\", \"end\": \"2999-12-31 00:00:00 +0000\"}}}"));
        deliver(new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("payload", "{\"id\": \"80\", \"message\": \"Welcome downtown\","
                + " \"location\": {\"coords\": [40.7033, -74.017], \"radius\": 200,"
                + " \"window\": {\"start\": \"2020-01-01 00:00:00 +0000\", \"end\": \"2999-12-31 00:00:00 +0000\"}}}"));
        // Messages tied to an area post nothing on delivery.
        assertTrue(posted().isEmpty());
        // The asserts expect 0 at this point and 1 at the next: 40.73 lies about 1.9 km north of
        // the first centre, outside its 200 m radius, and 40.7135 about 80 m north of it, inside;
        // the second centre is over 1 km from both points.
        assertEquals(0, ShadowGeofencingClient.moveTo(40.73, -74.006));
        assertEquals(1, ShadowGeofencingClient.moveTo(40.7135, -74.006));
        // Runs the work posted to the main thread so the notification is posted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Welcome to campus", posted().get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void messageIgnoredIfActiveShowsNothing() {
        deliver(new Intent("com.google.firebase.MESSAGING_EVENT")
                .putExtra("payload", "{\"id\": \"78\", \"message\": \"Quiet\", \"ignore_if_active\": true}"));
        // A message flagged ignore_if_active posts nothing.
        assertTrue(posted().isEmpty());
        // a message with no payload at all
        deliver(new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("message", "Hello"));
        // An intent with a message extra but no payload also posts nothing.
        assertTrue(posted().isEmpty());
    }

    private static List<Notification> posted() {
        return shadowOf((NotificationManager) AppHost.app().getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
    }

    private static void deliver(Intent intent) {
        // One full service lifecycle per delivered intent, so no service instance carries over
        // between deliveries.
        Robolectric.buildService(MessageService.class, intent).create().startCommand(0, 1).destroy();
    }
}
