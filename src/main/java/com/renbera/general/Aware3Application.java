/*
 * Application subclass holding process-wide state and wiring. It builds the Dagger component,
 * serves activity injection, and starts Crashlytics and Paper in onCreate. It keeps the user
 * profile, active module id, current listing and current app in fields, and persists the current
 * app to a private SharedPreferences file so getCurrentApp can rebuild it after the process
 * restarts. The constructor registers the instance on the default EventBus, so ProfileUpdatedEvent
 * updates the profile. It also installs a crash handler that logs uncaught exceptions before
 * handing them to the previous handler.
 */
package com.renbera.general;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import androidx.fragment.app.Fragment;
import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.renbera.Events.ProfileUpdatedEvent;
import com.renbera.di.components.AppComponent;
import com.renbera.di.components.DaggerAppComponent;
import com.renbera.di.modules.AppModule;
import com.renbera.general.api.model.EndUser;
import com.renbera.helpers.DotVersion;
import com.renbera.modules.appsearch.AppObject;
import com.renbera.modules.audio.InternalMediaPlayer;
import com.renbera.modules.listing.model.ListingInfo;
import com.crashlytics.android.Crashlytics;
import com.logentries.logger.AndroidLogger;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.HasActivityInjector;

import io.fabric.sdk.android.Fabric;
import io.paperdb.Paper;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class Aware3Application extends MultiDexApplication implements HasActivityInjector {

    /**
     * Keys inside the preference file that is itself named PREF_KEY_APP_ID. setCurrentApp writes
     * them and getCurrentApp reads them back.
     */
    public static final String PREF_KEY_APP_ID = "app_id";
    public static final String PREF_KEY_API_KEY = "api_key";
    public static final String PREF_KEY_PACKAGE_NAME = "app_package_name";
    public static final String PREF_KEY_LISTING_ONLY = "app_listing_only";
    public static final String PREF_KEY_APP_NAME = "pref_app_name";

    public static String NOTIFICATION_SHARED_PREF = "NOTIFICATION_SHARED_PREF";
    public static String NOTIFICATION_READ_MESSAGES = "NOTIFICATION_READ_MESSAGES";
    public static String NOTIFICATION_DELETED_PREF = "NOTIFICATION_DELETED_PREF";
    public static String NOTIFICATION_DELETED_MESSAGES = "NOTIFICATION_DELETED_MESSAGES";

    private static final String TAG = Aware3Application.class.getSimpleName();

    /**
     * Set both in the constructor and in onCreate, so getAppContext returns this object from
     * construction onward.
     */
    private static Aware3Application instance;
    private static InternalMediaPlayer player;
    private AppComponent mAppComponent;
    private ListingInfo currentListing;
    private EndUser profile;
    private String activeModuleId;
    private AppObject currentApp;

    @Inject
    DispatchingAndroidInjector<Activity> activityDispatchingInjector;
    @Inject
    DispatchingAndroidInjector<Fragment> fragmentInjector;

    String projectNumber;

    private static synchronized void setInstance(Aware3Application application) {
        instance = application;
    }

    /**
     * Creates the shared player on the first call and returns that same one afterwards. The static
     * reference keeps it for the life of the process.
     */
    public static InternalMediaPlayer getMediaPlayer() {
        if (player == null) {
            player = new InternalMediaPlayer();
        }
        return player;
    }

    public Aware3Application() {
        instance = this;
        EventBus.getDefault().register(this);

        // Replaces the process-wide default handler and then hands the exception on to it, which
        // ends the process. Any failure while building or sending the report is swallowed.
        final Thread.UncaughtExceptionHandler previousHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {

            @Override
            public void uncaughtException(Thread thread, Throwable e) {
                try {
                    AndroidLogger logger = AndroidLogger.createInstance(Aware3Application.this.getApplicationContext(), false, true, false, null, 0, "YOUR_LOGENTRIES_TOKEN", true);
                    // The report is a JSON object holding the app id, the fixed version and build
                    // values, the OS release and the full stack trace.
                    JSONObject js = new JSONObject();
                    js.put("app_id", currentApp.getAppId());
                    js.put("AppVersion", new DotVersion("310301").getVersion());
                    js.put("AppBuild", 1556567163);
                    js.put("OSVersion", Build.VERSION.RELEASE);
                    js.put("StackTrace", android.util.Log.getStackTraceString(e));
                    logger.log("Uncaught exception: " + js.toString());
                } catch (Exception ignored) {

                }
                if (previousHandler != null) {
                    previousHandler.uncaughtException(thread, e);
                }
            }
        });
    }

    @Override
    public AndroidInjector<Activity> activityInjector() {
        return activityDispatchingInjector;
    }

    @Override
    protected void finalize() throws Throwable {
        EventBus.getDefault().unregister(this);

        super.finalize();
    }

    public static Aware3Application getAppContext() {
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Must run here, before onCreate, so classes in the secondary dex files can be loaded.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The component is built and injected first, so the injector fields are set before
        // activityInjector hands them out.
        initializeComponent();
        setInstance(this);
        Fabric.with(this, new Crashlytics());
        Paper.init(this);
        // The profile starts as an empty EndUser and is replaced by setProfile or a
        // ProfileUpdatedEvent. activeModuleId starts as an empty string, not null.
        profile = new EndUser();
        projectNumber = getString(R.string.GCM_SENDER_ID);
        activeModuleId = "";
    }

    private void initializeComponent() {
        mAppComponent = DaggerAppComponent.builder()
                .application(this)
                .appModule(new AppModule(this))
                .build();
        mAppComponent.inject(this);
    }

    public AppComponent getAppComponent() {
        return mAppComponent;

    }

    @SuppressWarnings("unused")
    @Subscribe(priority = 1)
    public void onProfileUpdatedEvent(ProfileUpdatedEvent event) {
        setProfile(event.profile);
    }

    public EndUser getProfile() {
        return profile;
    }

    public void setProfile(EndUser profile) {
        this.profile = profile;
    }

    public String getActiveModuleId() {
        return activeModuleId;
    }

    public void setActiveModuleId(String activeModuleId) {
        this.activeModuleId = activeModuleId;
    }

    /**
     * Returns the cached app if set. Otherwise it rebuilds the app from preferences when app id,
     * API key and package name are all present; listing-only defaults to false and the name may be
     * null. The rebuilt object is cached and written back through setCurrentApp. If any of the
     * three is missing, it returns null.
     */
    public AppObject getCurrentApp() {
        if (currentApp != null) {
            return currentApp;
        }

        SharedPreferences prefs = getSharedPreferences(PREF_KEY_APP_ID, Context.MODE_PRIVATE);
        String appId = prefs.getString(PREF_KEY_APP_ID, null);
        String apiKey = prefs.getString(PREF_KEY_API_KEY, null);
        String packageName = prefs.getString(PREF_KEY_PACKAGE_NAME, null);
        Boolean listingOnly = prefs.getBoolean(PREF_KEY_LISTING_ONLY, false);
        String appName = prefs.getString(PREF_KEY_APP_NAME, null);

        if ((appId != null) && (apiKey != null) && (packageName != null)) {
            AppObject app = new AppObject();
            app.setAppId(appId);
            app.setApiKey(apiKey);
            app.setPackageId(packageName);
            app.setListingOnly(listingOnly);
            app.setAppName(appName);

            setCurrentApp(app);
            return app;

        } else {
            return null;
        }
    }

    public void setCurrentApp(AppObject currentApp) {
        this.currentApp = currentApp;

        SharedPreferences prefs = getSharedPreferences(PREF_KEY_APP_ID, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // clear wipes the whole preference file first, so afterwards it holds only the new app's
        // keys. Passing null leaves the file empty, and getCurrentApp then returns null until
        // another app is set.
        editor.clear();
        if (currentApp != null) {
            Log.d(TAG, TAG + ".setCurrentApp() - Current App Name: " + currentApp.getAppName());
            editor.putString(PREF_KEY_APP_ID, currentApp.getAppId());
            editor.putString(PREF_KEY_API_KEY, currentApp.getApiKey());
            editor.putString(PREF_KEY_PACKAGE_NAME, currentApp.getPackageId());
            editor.putBoolean(PREF_KEY_LISTING_ONLY, currentApp.isListingOnly());
            String s = currentApp.getAppName();
            if (s != null) {
                editor.putString(PREF_KEY_APP_NAME, currentApp.getAppName());
            } else {
                // A null name is stored as an empty string, so after a reload getAppName gives ""
                // instead of null.
                editor.putString(PREF_KEY_APP_NAME, "");
            }
        } else {
            editor.remove(PREF_KEY_APP_ID);
            editor.remove(PREF_KEY_API_KEY);
            editor.remove(PREF_KEY_PACKAGE_NAME);
            editor.remove(PREF_KEY_LISTING_ONLY);
            editor.remove(PREF_KEY_APP_NAME);
        }
        // apply commits the edits in memory at once and writes them to disk in the background.
        editor.apply();
    }

    /**
     * Reads only the in-memory field, so it returns null until getCurrentApp or setCurrentApp has
     * filled it, even when preferences already hold an app.
     */
    public String getCurrentAppId() {
        if (currentApp != null) {
            return currentApp.getAppId();
        } else {
            return null;
        }
    }

    public ListingInfo getCurrentListing() {
        return currentListing;
    }

    public void setCurrentListing(ListingInfo currentListing) {
        this.currentListing = currentListing;
    }
}
