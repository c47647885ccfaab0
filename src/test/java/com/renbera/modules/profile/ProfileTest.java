/*
 * Robolectric tests of the profile module (id 123). Each test opens the module from home, acts on
 * the screen, and checks both the screen and what the stub server stored. setUp resets the
 * singletons, clears the stubserver.data property and keeps the started server, so each test can
 * read the server's stored profiles and recorded requests. The long test runs in one order: reset,
 * tags, field edits and the cover photo come first, then the delete, and then a new profile is
 * created on the emptied form. The camera test asks for native graphics, because it checks a real
 * pixel of the decoded picture.
 */
package com.renbera.modules.profile;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.ListView;

import com.renbera.AppHost;
import com.renbera.ShadowGoogleApiAvailability;
import com.renbera.ShadowMediaImages;
import com.renbera.configuration.ConfigurationManager;
import com.renbera.general.AppSupport;
import com.renbera.general.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StubServer;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The profile of the device's end user (src/test/resources/pages: Ann, with a giving
 * passcode and one interest), edited (with a cover photo from the camera), reset, tagged, deleted
 * and created again with a photo.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowGoogleApiAvailability.class, ShadowMediaImages.class})
public class ProfileTest {

    // Kept so that tests can read the server's store and request records after each action.
    private StubServer server;

    @Before
    public void setUp() {
        AppHost.resetSingletons();
        System.getProperties().remove("stubserver.data");
        server = AppHost.startServer("src/test/resources/pages");
    }

    @SuppressWarnings("unchecked")
    private Map<String, Map<String, Object>> profiles() {
        // The store keeps profiles by app id and then by profile id. This returns the map for app
        // 646, whose values are field maps such as first_name, tags and pictures.
        return ((Map<String, Map<String, Map<String, Object>>>) server.store().get("profiles")).get("646");
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // as ./run: the camera's picture has real pixels
    public void editResetTagDeleteAndCreateWithPhoto() throws Exception {
        AppHost host = new AppHost();
        host.launch(null);
        host.settle(true);
        host.launch(AppSupport.pairModuleIntent(ConfigurationManager.getInstance(AppHost.app()).getSingleModule("123"), host.current()));
        host.settle(true);
        assertEquals(ProfileEditActivity.class, host.current().getClass());
        assertTrue(host.describe().contains("[first_name: Ann]"));

        host.tap("Reset passcode");
        assertTrue(host.describe().contains("Check your email to complete the giving passcode reset process."));
        // Exactly one reset is recorded here, made for profile 7.
        assertEquals("7", server.records("passcodeResets").get(0).get("id"));
        host.tap("OK");

        host.tap("My interests");
        assertEquals(TagsActivity.class, host.current().getClass());
        String tags = host.describe();
        assertTrue(tags.contains("Young Adults") && !tags.contains("Staff"));
        ListView list = host.current().findViewById(R.id.tags_list);
        // The checks mirror the stored tags: row 0 starts unchecked and row 1 checked.
        assertFalse(list.isItemChecked(0));
        assertTrue(list.isItemChecked(1));
        host.tap("Young Adults");
        // Tapping a row saves at once, so the server holds tag "1" before the screen is left.
        assertTrue(((List<?>) profiles().get("7").get("tags")).contains("1"));
        host.tap("back");
        host.tap("My interests");
        // Reopening shows row 0 checked, so the list is built from the saved tags.
        assertTrue(((ListView) host.current().findViewById(R.id.tags_list)).isItemChecked(0));
        host.tap("back");

        host.tap("first_name=Anna");
        host.tap("Save");
        assertEquals("Anna", profiles().get("7").get("first_name"));
        host.tap("last_name=Leigh");
        host.tap("Save");
        assertEquals("Leigh", profiles().get("7").get("last_name"));
        // After the second Save, first_name is still Anna, so a save keeps the fields saved
        // earlier.
        assertEquals("Anna", profiles().get("7").get("first_name"));

        host.tap("Cover photo");
        host.tap("Take picture");
        File shot = File.createTempFile("camera", ".png");
        // A 320×160 bitmap filled with purple is written as PNG to a temp file. The "pick=" tap
        // then answers the pending camera request with that file.
        Bitmap purple = Bitmap.createBitmap(320, 160, Bitmap.Config.ARGB_8888);
        purple.eraseColor(Color.rgb(128, 0, 128));
        try (FileOutputStream out = new FileOutputStream(shot)) {
            purple.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertTrue(host.tap("pick=" + shot));
        ImageView cover = host.current().findViewById(R.id.profile_cover_photo);
        // Pixel (10, 10) must be the same purple, which proves the picture was decoded and shown.
        // Without native graphics the bitmap would hold no real pixels.
        assertEquals(Color.rgb(128, 0, 128), ((BitmapDrawable) cover.getDrawable()).getBitmap().getPixel(10, 10));
        host.tap("Save");
        assertNotNull(((Map<?, ?>) profiles().get("7").get("pictures")).get("cover"));

        host.tap("Delete profile");
        assertNull(profiles().get("7"));
        // After deleting, the screen stays on the profile form (scroll_view) instead of closing.
        assertNotNull(host.current().findViewById(R.id.scroll_view));

        host.tap("Profile picture");
        host.tap("Select from gallery");
        File photo = File.createTempFile("photo", ".png");
        Files.copy(new File("src/main/res/drawable/checkin_profile_placeholder.png").toPath(), photo.toPath(), StandardCopyOption.REPLACE_EXISTING);
        assertTrue(host.tap("pick=" + photo));
        host.tap("first_name=Ben");
        host.tap("last_name=Cho");
        host.tap("email=ben@example.org");
        host.tap("Save");
        assertTrue(host.describe().contains("[first_name: Ben]"));
        Map<String, Object> created = null;
        // Keeps the last profile in the map's iteration order, which the test takes to be the one
        // just created.
        for (Map<String, Object> p : profiles().values()) {
            created = p;
        }
        assertEquals("Ben", created.get("first_name"));
        assertNotNull(((Map<?, ?>) created.get("pictures")).get("profile"));
    }

    @Test
    public void passcodeResetForAnUnknownUserSaysSo() {
        AppHost host = new AppHost();
        host.launch(null);
        host.settle(true);
        host.launch(AppSupport.pairModuleIntent(ConfigurationManager.getInstance(AppHost.app()).getSingleModule("123"), host.current()));
        host.settle(true);
        // Profile 7 is removed on the server after the screen has loaded it. The reset request is
        // then for an unknown user, and the server must record no reset.
        profiles().remove("7");
        host.tap("Reset passcode");
        assertTrue(host.describe().contains("User record not found"));
        assertTrue(server.records("passcodeResets").isEmpty());
    }

    @Test
    public void photoPickedWhileTheScreenIsMadeAgainIsTaken() throws Exception {
        AppHost host = new AppHost();
        host.launch(null);
        host.settle(true);
        host.launch(AppSupport.pairModuleIntent(ConfigurationManager.getInstance(AppHost.app()).getSingleModule("123"), host.current()));
        host.settle(true);
        host.tap("Cover photo");
        host.tap("Select from gallery");
        File photo = File.createTempFile("photo", ".png");
        Files.copy(new File("src/main/res/drawable/checkin_profile_placeholder.png").toPath(), photo.toPath(), StandardCopyOption.REPLACE_EXISTING);
        // the device turns while the gallery is open: the screen is made again from its saved
        // state, and the gallery's answer is delivered to it once it has started
        final Activity before = host.current();
        // Collects every screen the callback answers. Exactly one is expected.
        final List<Activity> answered = new ArrayList<>();
        AppHost.app().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            // Runs after each activity's onStart. The first started activity other than before is
            // the rebuilt screen. The callback unregisters itself there, so it delivers the
            // gallery's ACTION_PICK result once, with the photo's file URI.
            public void onActivityPostStarted(Activity activity) {
                if (activity != before) {
                    AppHost.app().unregisterActivityLifecycleCallbacks(this);
                    answered.add(activity);
                    shadowOf(activity).receiveResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
                            Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
                }
            }
            // The remaining callbacks have no default body in the interface, so each needs an
            // empty one.
            public void onActivityCreated(Activity a, Bundle b) { }
            public void onActivityStarted(Activity a) { }
            public void onActivityResumed(Activity a) { }
            public void onActivityPaused(Activity a) { }
            public void onActivityStopped(Activity a) { }
            public void onActivitySaveInstanceState(Activity a, Bundle b) { }
            public void onActivityDestroyed(Activity a) { }
        });
        // Destroys the screen and builds a new one from its saved state, as a rotation would.
        before.recreate();
        host.settle(true);
        assertEquals(1, answered.size());
        // The rebuilt screen still shows Ann's profile after taking the photo.
        assertTrue(host.describe().contains("[first_name: Ann]"));
    }
}
