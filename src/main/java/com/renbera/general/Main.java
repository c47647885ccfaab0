/*
 * Runs the app's start-up sequence. It checks Google Play Services, shows a boot screen, works out
 * which app to load, fetches that app's setup, profile, notifications and auth token, and then
 * opens a home screen. Each step starts the next from a callback or from an AsyncTask's
 * onPostExecute, so the chain moves forward on the UI thread between background downloads. The app
 * to load comes from the application object, from a deep-link lookup keyed by the device's public
 * IP, or from a search by the installed package name. Listing-only apps go through an organization
 * lookup and other apps through the configuration manager; both paths meet in retrieveProfile and
 * then go on through notifications and the auth token to loadHomePage. State shared across steps
 * lives in fields such as homeInfo, packageName and ipAddress, and in the application object's
 * current app, listing and profile.
 */
package com.renbera.general;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.renbera.configuration.ConfigurationFetchCompletion;
import com.renbera.configuration.ConfigurationManager;
import com.renbera.configuration.HomeInfo;
import com.renbera.general.api.Url;
import com.renbera.general.api.model.EndUser;
import com.renbera.helpers.DotVersion;
import com.renbera.helpers.EncryptionUtility;
import com.renbera.helpers.Retrofit.RetrofitProviderImpl;
import com.renbera.helpers.SharedPreferences.SharedPreferencesRepositoryImpl;
import com.renbera.modules.appsearch.AppObject;
import com.renbera.modules.appsearch.AppSearchActivity;
import com.renbera.modules.chat.ChatManager;
import com.renbera.modules.listing.ListingHomeActivity;
import com.renbera.modules.listing.model.ListingFeature;
import com.renbera.modules.listing.model.ListingInfo;
import com.renbera.modules.notifications.model.Notification;
import com.renbera.modules.onboarding.OnboardingActivity;
import com.renbera.modules.profile.ProfileRepository;
import com.renbera.tasks.AuthTokenRetriever;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ServerValue;
import com.google.firebase.database.ValueEventListener;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.impl.client.DefaultHttpClient;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that drives the start-up chain and also receives AuthTokenRetriever results, which end
 * that chain by opening the home screen.
 */
public class Main extends Activity implements AuthTokenRetriever.AuthTokenRetrieverHandler{

    /**
     * Key in this activity's own preferences file (getPreferences) that records that onboarding
     * was shown, so onboarding opens at most once for that stored data.
     */
    private static final String PREF_KEY_ONBOARDING_SHOWN = "pref_key_onboarding";
    /**
     * Dialog id for the disabled-app dialog, which checkAppStatus shows and onCreateDialog builds
     * with a button that exits the process.
     */
    public static final int APP_STATUS_TRIGGERED = 1;
    /**
     * Dialog id for the out-of-date prompt that checkVersionNumber shows for non-universal
     * packages.
     */
    public static final int APP_UPDATE_NEEDED = 2;
    public static final String TAG = Main.class.getSimpleName();
    /**
     * Progress dialog shown by fullSetupCall while the configuration downloads; the configuration
     * manager can close it through configurationFetchPresentDialog.
     */
    public static final int DIALOG_INTERNET_LOADING = 314;
    /**
     * Connection-error dialog id; both of its exits finish this activity.
     */
    public static final int DIALOG_INTERNET_ERROR = 561;
    /**
     * Filled by setVersionCodes from the package info. Because they are static, they stay null
     * until that method has run once in the process.
     */
    public static Integer VERSION_CODE;
    public static String VERSION_NAME;

    private String identifer = null;
    /**
     * Set by setVersionCodes and read by checkForLoadedApp, checkVersionNumber and the update
     * button, so setVersionCodes must run before any of them.
     */
    public String packageName;
    /**
     * Push payload copied from the launch intent in onCreate. loadHomePage forwards the id and
     * text only when both are present, and adds initial_module_id only alongside them.
     */
    public String push_message_id;
    public String push_message_text;
    public String initial_module_id;
    /**
     * Application-wide holder of the current app, listing and profile, taken from the application
     * context once Play Services pass.
     */
    private Aware3Application aware3Application;
    /**
     * Public IP written by IpAddressRetriever on its worker thread and read later by
     * GraphRetriever's constructor to build the deep-link query.
     */
    private String ipAddress;
    /**
     * Posted to the UI thread by setupTimedOut 15 seconds after each configuration fetch starts.
     */
    private Runnable retryRunnable = new Runnable() {
        public void run() {
            // Nothing is done when setup times out
        }
    };
    /**
     * Home settings cached by checkAppStatus. checkVersionNumber and the tile/horizontal choice in
     * loadHomePage read them, and the Firebase step is skipped while this is null.
     */
    private HomeInfo homeInfo;
    /**
     * Singleton set in setupConfigurationManager. fullSetupCall calls it, so
     * setupConfigurationManager must run before any setup path.
     */
    private ConfigurationManager configurationManager;
    /**
     * Callback passed to fetchConfiguration; success and failure both continue to checkAppStatus.
     */
    private ConfigurationFetchCompletion configurationFetchCompletion;
    /**
     * Set on entry to retrieveProfile and cleared in every listener callback, so a second call
     * made before any callback returns at once.
     */
    private boolean isRetrievingProfile = false; // for avoiding duplicate profile downloads

    /**
     * Reads the push extras, then gates everything on Play Services. With the load_app extra it
     * skips the boot screen and starts setup for the app the application object already holds.
     * Otherwise it records the version codes and shows the boot screen, which starts the app
     * lookup.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "Main.onCreate()");

        //Checking for bundle extras sent from push notification
        final Intent intent = getIntent();

        // Each extra is copied only when present, so on a normal launch the push fields stay null.
        if (intent.hasExtra("notification_id")) {

            push_message_id = intent.getStringExtra("notification_id");
        }
        if (intent.hasExtra("notification_message")) {

            push_message_text = intent.getStringExtra("notification_message");
        }
        if (intent.hasExtra("notification_module_id")) {

            initial_module_id = intent.getStringExtra("notification_module_id");
        }

        // Validate User's Google Play Service version before anything
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        // Any result other than SUCCESS stops the start-up chain here. A user-resolvable problem
        // shows the Play Services error dialog with request code 9000, and anything else finishes
        // the activity.
        int result = googleAPI.isGooglePlayServicesAvailable(this);
        if (result != ConnectionResult.SUCCESS) {
            if (googleAPI.isUserResolvableError(result)) {
                googleAPI.getErrorDialog(this, result, 9000).show();
            } else {
                Log.i("Google Play Services", "This device is not supported.");
                finish(); // exit or fail silently, don't continue
            }
        } else {
            // The cast throws ClassCastException unless the application object is an
            // Aware3Application.
            aware3Application = (Aware3Application) getApplicationContext();
            // On this path packageName and the version codes are still unset; checkAppStatus calls
            // setVersionCodes before checkVersionNumber needs them. retrieveSetup dereferences the
            // app, so the application object must already hold one when this extra is sent.
            if (intent.hasExtra("load_app")) {
                setupConfigurationManager();
                retrieveSetup(aware3Application.getCurrentApp());
            } else {
                // Runs before showLoadingScreen because checkForLoadedApp reads packageName.
                setVersionCodes();
                showLoadingScreen();
            }
        }

    }

    /**
     * Copies versionCode, versionName and the package name from PackageManager. A
     * NameNotFoundException is only logged and leaves the earlier values in place.
     */
    private void setVersionCodes(){
        try {
            PackageManager pm = getPackageManager();
            if(pm != null) {
                PackageInfo pInfo = pm.getPackageInfo(getPackageName(), 0);
                VERSION_CODE = pInfo.versionCode;
                VERSION_NAME = pInfo.versionName;
                packageName = getPackageName();
            }
        } catch (PackageManager.NameNotFoundException e) {
            CommonUtilities.logException(this, e);
        }

    }

    /**
     * Shows the boot layout, decorates it, then starts the app lookup. The layout must be set
     * first, because the footer and the banner look up their views in it.
     */
    private void showLoadingScreen(){
        setContentView(R.layout.bootscreen_layout);
        setVersionFooter();
        showDevelopmentBannerIfDev();
        checkForLoadedApp();
    }

    /**
     * Set a "Powered by the Aware3 Universal App v.xxxx" tag to the bottom of the loading screen
     */
    private void setVersionFooter(){
        try {
            // DotVersion is built from a fixed string. When its getVersion comes back empty, the
            // footer shows the text without a version.
            DotVersion currentVersion = new DotVersion("310301");
            TextView poweredByVersion = (TextView)findViewById(R.id.poweredByVersion);

            if(!currentVersion.getVersion().equals("")) {
                // Footer text is the string resource followed by a bullet and the version.
                poweredByVersion.setText(getString(R.string.poweredByAware3NoVersion) + " " + " \u2022 " + currentVersion.getVersion());
            }
            else {
                poweredByVersion.setText(getString(R.string.poweredByAware3NoVersion));
            }

        }catch(Exception e){
            // Any failure, such as a view missing from the layout, is logged, and the footer keeps
            // the text the layout defines.
            CommonUtilities.logException(this, e);
        }
    }

    /**
     * If the app is being run as a development app, make sure the "dev" banner is visible
     */
    private void showDevelopmentBannerIfDev(){
        // The inDev boolean resource decides whether the banner shows; when it is false, the three
        // views keep the visibility the layout gives them.
        boolean shouldForceDev = getResources().getBoolean(R.bool.inDev);

        if(shouldForceDev){

            View devBgView = findViewById(R.id.developmentBannerBG);
            TextView devBannerTopText = (TextView) findViewById(R.id.developmentBannerTop);
            TextView devBannerBottomText = (TextView) findViewById(R.id.developmentBannerBottom);

            devBgView.setVisibility(View.VISIBLE);
            devBannerTopText.setVisibility(View.VISIBLE);
            devBannerBottomText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Decides where the app to load comes from. The universal package uses an app already held by
     * the application object, or otherwise looks one up by IP and deep link. Any other package
     * searches the setup API for its own package name.
     */
    private void checkForLoadedApp() {
        // Runs first so that configurationManager and its completion exist before any path reaches
        // fullSetupCall.
        setupConfigurationManager();
        Log.d(TAG, "Main.checkForLoadedApp()");
        // This is a substring test, so any package name that contains the universal marker takes
        // this branch.
        if(packageName.contains("com.aware3.universal")){
            if(aware3Application.getCurrentApp() != null){
                // App previously loaded, possibly from an Intent
                retrieveSetup(aware3Application.getCurrentApp());
            } else {
                retrieveIpAddress(); // check for deep linking
            }
        } else {
            // The result is handled in AppSearchRetriever.onPostExecute, which continues only when
            // a result matches this package.
            new AppSearchRetriever(packageName, this).execute(); // search for created app in external API
        }
    }

    /**
     * Builds the completion callback. Every outcome of the fetch goes through checkAppStatus, so a
     * failed fetch still goes on with whatever home info the manager holds.
     */
    private void setupConfigurationManager(){
        EncryptionUtility.getInstance(getApplicationContext());
        configurationManager = ConfigurationManager.getInstance(getApplicationContext());

                // Captured so the anonymous callback can pass this activity to the logger.
                Main context = this;
        configurationFetchCompletion = new ConfigurationFetchCompletion() {

            @Override
            public void configurationFetchSuccessful() {
                checkAppStatus();
            }

            @Override
            public void configurationFetchFailed() {
                checkAppStatus();
            }

            // Dismisses the given dialog id. Activity.dismissDialog throws
            // IllegalArgumentException when that id was never shown through showDialog, and that
            // exception is logged and ignored.
            @Override
            public void configurationFetchPresentDialog(int dialogID) {
                try{
                    dismissDialog(dialogID);
                }catch(IllegalArgumentException e){
                    CommonUtilities.logException(context, e);
                }

            }


        };


    }

    /**
     * Opens app search after 3000 ms so the boot screen stays visible meanwhile. The intent is
     * started from the Timer's background thread with NEW_TASK and CLEAR_TOP.
     */
    private void showAppSearch() {
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Intent appSearch = new Intent(Main.this, AppSearchActivity.class);
                appSearch.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(appSearch);
            }
        }, 3000);
    }

    /**
     * Every path that finds an app ends here: the load_app launch, an app already held, a
     * deep-link match and a package-search match.
     */
    private void retrieveSetup(AppObject app) {
        // Listing-only apps go through the organization lookup and then straight to the profile
        // (to the configuration first when no listing is found). Other apps fetch configuration
        // first.
        if (app.isListingOnly()) {
            listingOnlySetup(app);
        } else {
            fullSetupCall(app);
        }
    }

    /**
     * Only starts OrganizationRetriever; its onPostExecute chooses between going to the profile
     * and a full configuration fetch.
     */
    private void listingOnlySetup(AppObject app) {
        Log.d(TAG, "Main.listingOnlySetup()");
        new OrganizationRetriever(app.getAppId(), this).execute(); // Listing setup on external API
    }

    /**
     * Shows the loading dialog, starts the configuration fetch and arms a 15-second timer. It does
     * nothing when the activity is already finishing, and the timer fires whether or not the fetch
     * has finished.
     */
    private void fullSetupCall(AppObject app) {
        // Full setup on Aware3 internal API

        if(!isFinishing())  {
            showDialog(DIALOG_INTERNET_LOADING);
            Log.d(TAG, "Main.fullSetupCall()");
            // The fetch is asynchronous; the completion's callbacks continue to checkAppStatus.
            configurationManager.fetchConfiguration(this.configurationFetchCompletion);

            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    setupTimedOut();
                }
            }, 15000);
        }
    }

    /**
     * Hands retryRunnable to the UI thread, because TimerTask.run executes on the Timer's own
     * thread.
     */
    private void setupTimedOut() {
        runOnUiThread(retryRunnable);
    }

    /**
     * Stops on a disabled app; otherwise it refreshes the version codes and compares versions. For
     * example, a status that is null, empty or the literal "Empty" continues, and any other text
     * shows the disabled dialog.
     */
    private void checkAppStatus(){

        // Read fresh from the singleton and cached in homeInfo for checkVersionNumber and
        // loadHomePage.
        homeInfo = ConfigurationManager.getInstance(this).getHomeInfo();
        String status = null;

        if (homeInfo != null && homeInfo.getPrefAppStatus() != null) {
            status = homeInfo.getPrefAppStatus();
        }
        //show dialog if inactive
        if (status != null && !status.isEmpty() && !status.contentEquals("Empty")) {
            //present a dialog to have user click "OK" which quits the app
            showDialog(APP_STATUS_TRIGGERED);
        } else {
            // Needed here because the load_app launch path skipped setVersionCodes in onCreate.
            setVersionCodes();
            checkVersionNumber();
        }

    }

    /**
     * Take the version number of the app to run and compare it (dot notation) to the version
     * number of the app displaying it, complain if the app is NOT the universal app
     */
    private void checkVersionNumber(){

        // When homeInfo is null, neither the update dialog nor retrieveProfile runs.
        if(homeInfo != null) {
            // The app's required version from the home info is compared with the fixed string that
            // the footer also shows; compareTo returning 1 is treated as the required version
            // being newer.
            DotVersion appBuildToRunVersion = new DotVersion(homeInfo.getPrefSupportedVersion());
            DotVersion currentUniversalAppVersion = new DotVersion("310301");

            //if the package name of the app doesn't contain the universal package name and a newer version is required, complain
            if ((!packageName.contains("com.aware3.universal")) && (appBuildToRunVersion.compareTo(currentUniversalAppVersion) == 1)) {

                // Uses the Bundle overload of showDialog. It is skipped when the activity is
                // finishing, and in that case retrieveProfile does not run either.
                if(!isFinishing()) {
                    showDialog(APP_UPDATE_NEEDED, null);
                }
            } else {
                // The universal package never gets the update prompt and always continues here.
                retrieveProfile();
            }
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registers for ShowHomeScreenEvent only while the activity is started; onStop unregisters
        // it, so events posted while it is stopped are not delivered here.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Handle receiving an Event to Show the a new HomeScreen view
     * @param event
     */
    @Subscribe
    public void onShowHomeScreenEvent( ShowHomeScreenEvent event ){
        // With no threadMode, @Subscribe delivers on the posting thread, so loadHomePage starts
        // its activities from there.
        loadHomePage();
    }

    /**
     * Load the home screen. If the device has not registered as a user with the API for this app
     * and onboarding has not been shown yet, also take them to the onboarding activity.
     */
    private void loadHomePage() {
        // getPreferences opens this activity's own private file, separate from the notification
        // preference files used below.
        SharedPreferences preferences = getPreferences(MODE_PRIVATE);
        Boolean onboardingShown = preferences.getBoolean(PREF_KEY_ONBOARDING_SHOWN, false);
        // On the normal chain retrieveProfile has set the profile by now, and a null profile means
        // no onboarding. For example, on a first launch a profile whose end-user id is "" gets
        // onboarding, a profile with id "7" does not, and once the flag is stored onboarding never
        // shows again.
        EndUser endUserProfile = aware3Application.getProfile();

        //show onboarding for the user if they have yet to create an endUser for the particular app
        boolean showOnboarding = (!onboardingShown && endUserProfile != null
                && (endUserProfile.getEndUserId() == null || endUserProfile.getEndUserId().length()
                    == 0));

        // A listing stored by OrganizationRetriever takes priority over the layout style.
        if (shouldShowListingHomeActivity()) {
            Log.d(TAG, "Main - SHOWING ListingHomeActivity");
            Intent listingHomeIntent = new Intent(this, ListingHomeActivity.class);
            listingHomeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            if (showOnboarding) {
                // NO_ANIMATION is added when onboarding follows, so the home screen appears
                // without a transition before OnboardingActivity opens over it.
                listingHomeIntent.setFlags(listingHomeIntent.getFlags() | Intent.FLAG_ACTIVITY_NO_ANIMATION);
            }
            startActivity(listingHomeIntent);
        } else {
            // Layout style "tile" or "tile-full" opens the tile home, and anything else opens the
            // horizontal home. homeInfo here is the one checkAppStatus cached.
            String layoutStyle = homeInfo.getPrefLayoutStyle();
            Class<?> toLoad;
            if (layoutStyle.equals("tile") || layoutStyle.equals("tile-full")) {
                toLoad = com.renbera.general.HomeActivity.class;
            } else {
                toLoad = com.renbera.general.HomeHorizontalActivity.class;
            }
            Intent intent = new Intent(this, toLoad);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            if (showOnboarding) {
                intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_NO_ANIMATION);
            }

            // The push id and text travel only as a pair, and the module id is added only
            // alongside them.
            if(null != push_message_id && null != push_message_text){

                //Bundling message info together to pass to the activity
                intent.putExtra("com.renbera.push_message_id", push_message_id);
                intent.putExtra("com.renbera.push_message_text", push_message_text);
                if(null != initial_module_id){
                    intent.putExtra("moduleID", initial_module_id);
                }
            }

            Log.d(TAG, "Main - SHOWING HomeActivity");
            startActivity(intent);

        }

        // Started after the home screen so onboarding sits above it. The flag is written
        // synchronously with commit first, so onboarding is not offered again even if this
        // activity is recreated.
        if (showOnboarding) {
            Intent onboardingIntent = new Intent(this, OnboardingActivity.class);
            onboardingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            preferences.edit().putBoolean(PREF_KEY_ONBOARDING_SHOWN, true).commit();
            startActivity(onboardingIntent);
        }
    }

    /**
     * True once any listing is stored in the application object, including one left from an
     * earlier lookup.
     */
    private boolean shouldShowListingHomeActivity() {
        return aware3Application.getCurrentListing() != null;
    }

    /**
     * First step of deep linking; the IP lookup's onPostExecute either starts checkDeepLinking or
     * falls back to app search.
     */
    private void retrieveIpAddress() {
        new IpAddressRetriever(this).execute();
    }

    /**
     * Must run after ipAddress is set, because GraphRetriever builds its URL from it in its
     * constructor.
     */
    private void checkDeepLinking() {
        new GraphRetriever(this).execute();
    }

    /**
     * Managed-dialog factory that showDialog calls the first time each id is shown; the Activity
     * reuses the created dialog for later showDialog calls with the same id. Unknown ids give
     * null.
     */
    @Override
    public Dialog onCreateDialog(int id) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        switch (id) {

            //progress dialog
            case DIALOG_INTERNET_LOADING:
                return MyProgressDialog.show(this, "", "", false, false);

            case APP_STATUS_TRIGGERED:
                builder.setMessage("This app has been disabled. Please check back soon!")
                        .setTitle("App Disabled")
                        .setCancelable(false)
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // System.exit ends the whole process, not only this activity. The
                                // dialog cannot be cancelled, so this button is its only exit.
                                System.exit(0);
                            }
                        });
                return builder.create();
            case APP_UPDATE_NEEDED:
                builder.setMessage("This app is out of date. Please update it in the Marketplace.")
                        .setTitle("Update Needed")
                        .setCancelable(false)
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                System.exit(0);
                            }
                        })
                        .setPositiveButton("Update", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                // Opens the market: URI for this package. packageName is set
                                // because this dialog appears only after checkAppStatus ran
                                // setVersionCodes; the process then exits.
                                intent.setData(Uri.parse("market://details?id=" + packageName));
                                startActivity(intent);
                                dialog.dismiss();
                                System.exit(0);
                            }
                        });
                return builder.create();

            case DIALOG_INTERNET_ERROR:
                builder.setTitle("Connection Error");
                builder.setMessage("Please check your network connection and try again.");
                builder.setNegativeButton(R.string.error_ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        // Both the button and a cancel by the back key finish this activity, which
                        // ends the start-up chain.
                        finish();
                    }
                });
                builder.setCancelable(true);
                builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

                    public void onCancel(DialogInterface dialog) {
                        dialog.dismiss();
                        finish();
                    }
                });
                return builder.create();


            default:
                return null;
        }
    }


    /* ------------------- HELPER METHODS --------------------------- */

    private void retrieveProfile() {

        // if we are already retrieving the Profile, then don't call again
        if (isRetrievingProfile) return;
        // Set before the request starts, so a repeat call made before any callback returns early.
        isRetrievingProfile = true;

        // ProfileRepository singleton built on a Retrofit provider; getProfile is asynchronous and
        // answers through the listener below.
        ProfileRepository repo = ProfileRepository.getInstance(new RetrofitProviderImpl(getApplicationContext()));

        SharedPreferencesRepositoryImpl preferencesRepository = new SharedPreferencesRepositoryImpl(getApplicationContext());
        final String deviceId = preferencesRepository.getDeviceIdentifier();

        AppObject app = aware3Application.getCurrentApp();
        if (app != null && app.getAppId() != null) {
            identifer = app.getAppId();
        }
        // Each outcome stores a profile and continues to retrieveNotifications, so the chain moves
        // on in every case. Not-found and failed requests both store an empty EndUser that carries
        // only the device id.
        repo.getProfile( deviceId, new ProfileRepository.ProfileListener() {
            @Override
            public void onGetProfileComplete( EndUser profile ) {
                profile.setDeviceId(deviceId);
                aware3Application.setProfile( profile );
                retrieveNotifications();
                // Firebase sign-in runs only for a profile with a Firebase token and only when the
                // home info enables chat. It starts after the notification download has been
                // launched and runs alongside it.
                if (profile != null && profile.getFirebaseToken() != null) {
                    if (homeInfo != null && homeInfo.isChat_enabled()) {
                        buildFirebaseData(profile.getFirebaseToken());
                    }
                }
                isRetrievingProfile = false;
            }
            @Override
            public void onGetProfileFailed( String error ) {
                // An empty profile has no end-user id, so retrieveAuthToken later skips the token
                // request and loadHomePage may offer onboarding.
                EndUser standin = new EndUser();
                standin.setDeviceId(deviceId);
                aware3Application.setProfile( standin );
                retrieveNotifications();
                isRetrievingProfile = false;
            }
            @Override
            public void onGetProfileNotFound(String error) {
                EndUser standin = new EndUser();
                standin.setDeviceId(deviceId);
                aware3Application.setProfile( standin );
                retrieveNotifications();
                isRetrievingProfile = false;
            }
        } );

    }

    /**
     * Signs into Firebase with the custom token and, on success, writes the user record, an
     * online-presence entry and a last-seen time to the Realtime Database. The completion listener
     * is bound to this activity, so it is dropped when the activity stops.
     */
    private void buildFirebaseData(String token) {
        if (token != null) {
            final Aware3Application myApp = aware3Application;
            final EndUser profile = myApp.getProfile();
            final Main context = this;
            try {
                FirebaseAuth mAuth = FirebaseAuth.getInstance();
                mAuth.signInWithCustomToken(token)
                        .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                            @Override
                            public void onComplete(@NonNull Task<AuthResult> task) {
                                if (task.isSuccessful()) {
                                    // Sign in succeeded, store the signed-in user's id
                                    final String uid = task.getResult().getUser().getUid();
                                    profile.setFireBaseUser(uid);


                                    // Get a reference to this user's record
                                    FirebaseDatabase database = FirebaseDatabase.getInstance();
                                    String userRef = "users/" + uid;
                                    final DatabaseReference ref = database.getReference(userRef);
                                    AppObject app = myApp.getCurrentApp();
                                    final AppObject currentApp = app;
                                    // Read the user's record once and update it
                                    ref.addListenerForSingleValueEvent(new ValueEventListener() {
                                        @Override
                                        public void onDataChange(DataSnapshot snapshot) {
                                            Map<String, Object> updatedUser = new HashMap<String, Object>();
                                            // The app id must parse as an integer here, because it
                                            // is stored as a number.
                                            updatedUser.put("app_id",
                                                    Integer.valueOf(currentApp.getAppId()));
                                            if (profile.getProfilePhotoUrl() != null
                                                    && !profile.getProfilePhotoUrl()
                                                    .equalsIgnoreCase("")) {
                                                // The avatar is stored as an absolute URL: the base
                                                // URL plus "api/image/" plus the stored photo path,
                                                // so "p.png" becomes "<base>api/image/p.png". It is
                                                // written only when a path exists.
                                                updatedUser.put("avatar",
                                                        Constants.getBaseUrl(context)
                                                                + "api/image/" + profile
                                                                .getProfilePhotoUrl());
                                            }
                                            updatedUser.put("first_name", profile.getFirstName());
                                            updatedUser.put("last_name", profile.getLastName());
                                            // ServerValue.TIMESTAMP is replaced by the server's
                                            // clock when the value is written.
                                            updatedUser.put("last_seen", ServerValue.TIMESTAMP);
                                            // setValue below replaces the whole record, so an
                                            // existing joined time is copied across, and a new
                                            // user gets the server time.
                                            if (!snapshot.exists()) {
                                                updatedUser.put("joined", ServerValue.TIMESTAMP);
                                            } else {
                                                updatedUser.put("joined", ((HashMap) snapshot.getValue()).get("joined"));
                                            }
                                            ref.setValue(updatedUser);

                                            String path = "apps/" + currentApp.getAppId() + "/online/" + uid;
                                            final DatabaseReference presenceRef = database.getReference(path);
                                            // onDisconnect is registered before online_since is
                                            // written, so the server deletes this presence entry
                                            // when the client's connection drops.
                                            presenceRef.onDisconnect().removeValue();
                                            presenceRef.child("online_since").setValue(ServerValue.TIMESTAMP);

                                            String complete_history_path = "user_history/" + uid;
                                            // Per-user history node whose last_seen is updated on
                                            // each start.
                                            database.getReference(complete_history_path).child("last_seen").setValue(ServerValue.TIMESTAMP);
                                        }

                                        @Override
                                        public void onCancelled(DatabaseError firebaseError) {
                                        }
                                    });

                                    // These run as soon as the read is registered, before
                                    // onDataChange, so they see the uid but not the database
                                    // writes.
                                    myApp.setProfile(profile);
                                    ChatManager.getInstance(context).refreshChannels();
                                }
                            }
                        });
            } catch (Exception e) {
                CommonUtilities.logException(this, e);
            }
        }
    }

    /**
     * Uses the end-user id when the profile has one; without it the request goes to the app-wide
     * notification path.
     */
    private void retrieveNotifications() {
        // if there is an endUser, then I can grab the notifications for this endUser
        String endUserId = null;
        EndUser profile = aware3Application.getProfile();

        if (profile != null) {
            endUserId = profile.getEndUserId();
        }
        new NotificationRetriever(endUserId, this).execute();
    }

    /**
     * Retrieves Auth Token needed for interacting with the API
     */
    private void retrieveAuthToken() {
        // Without a profile or an end-user id, the token is set to an empty string and the home
        // page opens at once. Otherwise AuthTokenRetriever runs and reports back to this activity.
        AppObject app = aware3Application.getCurrentApp();
        EndUser profile = aware3Application.getProfile();
        if (profile == null || profile.getEndUserId() == null) {
            app.setAuthToken("");
            loadHomePage();
        } else {
            AuthTokenRetriever getAuth = new AuthTokenRetriever(profile.getEndUserId(), app.getAppId(), profile.getDeviceId());
            getAuth.setListener(this);
            getAuth.execute(getApplicationContext());
        }
    }

    @Override
    public void didFailToRetrieveAuthToken(AuthTokenRetriever retriever) {
        // A failed token request still opens the home page, with an empty token.
        aware3Application.getCurrentApp().setAuthToken("");
        loadHomePage();
    }

    @Override
    public void didRetrieveAuthToken(AuthTokenRetriever retriever, String authToken) {
        // Stores the token on the current app before the home page opens, so later screens can
        // read it there.
        aware3Application.getCurrentApp().setAuthToken(authToken);
        loadHomePage();
    }

    /* ------------------- ASYNC CALLS --------------------------- */

    private class NotificationRetriever extends AsyncTask<String, Void, String> {
        /**
         * Downloads this app's push notifications, parses them and sets the unread flag. It then
         * continues to retrieveAuthToken whatever the download result.
         */
        Context context;
        URL url;
        /**
         * Stays null when the download fails, and onPostExecute treats that as no new messages.
         */
        ArrayList<Notification> retrievedNotifications;

        /**
         * Builds the base URL plus "api/push/retrieve/<appId>", adding "/<endUserId>" when known;
         * app 42 and user 7 give ".../api/push/retrieve/42/7". Without an app id, url stays null,
         * and doInBackground's broad catch then yields a null body.
         */
        NotificationRetriever(String endUserId, Context context) {
            this.context = context;
            AppObject app = aware3Application.getCurrentApp();

            if (app != null && app.getAppId() != null) {
                try {
                    String baseUrlString = Constants.getBaseUrl(context) + "api/push/retrieve/" + app.getAppId();
                    if (endUserId != null) {
                        baseUrlString = baseUrlString + "/" + endUserId;
                    }
                    url = new URL(baseUrlString);
                } catch (MalformedURLException e) {
                    CommonUtilities.logException(context, e);
                }
            }
        }

        @Override
        protected String doInBackground(String... params) {
            // Perform the network access part
            String body;
            URLConnection connection;

            try {
                connection = url.openConnection();
                // Connect and read timeouts are 10 seconds each; a timeout lands in the outer
                // catch and gives a null body.
                connection.setConnectTimeout(10000); // 10 seconds
                connection.setReadTimeout(10000); // 10 seconds
                BufferedInputStream bis = new BufferedInputStream(connection.getInputStream());
                try {

                    // Uses an 8-char buffer. Each line gets its newline back, which JSON parsing
                    // ignores.
                    BufferedReader reader = new BufferedReader(new InputStreamReader(bis, "UTF-8"), 8);
                    StringBuilder sb = new StringBuilder();
                    String line = null;
                    while ((line = reader.readLine()) != null) {
                        sb.append(line + "\n");
                    }
                    body = sb.toString();

                } catch (IOException e) {
                    CommonUtilities.logException(context, e);
                    body = null;
                }

            } catch (Exception e) {
                CommonUtilities.logException(context, e);
                body = null;
            }

            if (body == null)
                return null;

            retrievedNotifications = new ArrayList<Notification>();
            ArrayList<Notification> parsedNotifications = new ArrayList<Notification>();
            JSONObject jsonBody;

            try {
                jsonBody = new JSONObject(body);
                // A response with no items key gives an empty list rather than null, so the flag
                // logic sees zero notifications.
                if (jsonBody.has("items")) {
                    JSONArray notificationData = jsonBody.getJSONArray("items");
                    for (int i = 0; i < notificationData.length(); i++) {
                        JSONObject notificationDataObject = notificationData.getJSONObject(i);
                        Notification newNotification = new Notification();
                        newNotification.buildFromJson(notificationDataObject);
                        parsedNotifications.add(newNotification);
                    }
                }
            } catch (JSONException e) {
                // A parse error keeps the notifications parsed before it, because the partial list
                // is still assigned below.
                CommonUtilities.logException(context, e);
            }

            retrievedNotifications = parsedNotifications;
            return body;
        }

        /**
         * Decides hasNewMessages from the read-id and deleted-id sets kept in shared preferences.
         */
        @Override
        protected void onPostExecute(String body) {
            super.onPostExecute(body);

            SharedPreferences pref = getSharedPreferences(Aware3Application.NOTIFICATION_SHARED_PREF, Context.MODE_PRIVATE);
            Set<String> preference = pref.getStringSet(Aware3Application.NOTIFICATION_READ_MESSAGES, null);
            Set<String> deletedMessages = getSharedPreferences(Aware3Application.NOTIFICATION_DELETED_PREF, Context.MODE_PRIVATE).getStringSet(Aware3Application.NOTIFICATION_DELETED_MESSAGES, null);
            boolean hasNewMessages = false;

            if (retrievedNotifications != null) {
                // With a read set, any notification that is neither deleted nor read counts as
                // new, and the loop stops at the first one.
                if (preference != null) {
                        for (Notification notification : retrievedNotifications) {
                            if (deletedMessages == null || !deletedMessages.contains(notification.getNotificationId())) {
                                if (!preference.contains(notification.getNotificationId())) {
                                    hasNewMessages = true;
                                    break;
                                }
                            }
                        }
                } else if (deletedMessages != null) {
                    // With only a deleted set, the count decides: 5 retrieved and 3 deleted gives
                    // true, while 3 and 3 gives false.
                    if (retrievedNotifications.size() > 0 && (retrievedNotifications.size() > deletedMessages.size())) {
                        hasNewMessages = true;
                    }
                } else {
                    // With neither set, any retrieved notification counts as new.
                    if (retrievedNotifications.size() > 0) {
                        hasNewMessages = true;
                    }
                }
            }

            // The flag is stored in the configuration manager singleton, and the chain then moves
            // on even when nothing was downloaded.
            ConfigurationManager.getInstance(getApplicationContext()).setHasUnreadNotifications(hasNewMessages);
            retrieveAuthToken();
        }
    }

    private class OrganizationRetriever extends AsyncTask<String, Void, String> {

        /**
         * Looks up the organization for a listing-only app with an encrypted POST and turns the
         * response into a ListingInfo, which is kept in the listing field.
         */
        Context context;
        String url;
        String searchAppId;
        ListingInfo listing;

        OrganizationRetriever(String appId, Context context) {
            this.context = context;
            // The endpoint is fixed relative to the base URL; the app id travels in the encrypted
            // body, not in the URL.
            this.url = Constants.getBaseUrl(context) + "api/v1/organization";
            searchAppId = appId;
        }

        @Override
        protected String doInBackground(String... params) {

            try {
                HttpClient httpClient = new DefaultHttpClient();
                HttpPost request = new HttpPost(url);

                JSONObject requestData = new JSONObject();
                // The request {"id": appId} is encrypted and sent as the single multipart text
                // field encrypted_payload.
                requestData.put("id", searchAppId);
                String encryptedData = EncryptionUtility.getInstance(context).encryptData(requestData.toString());

                MultipartEntityBuilder builder = MultipartEntityBuilder.create();
                builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
                builder.addTextBody("encrypted_payload", encryptedData);

                HttpEntity data = builder.build();
                request.setEntity(data);

                HttpResponse response = httpClient.execute(request);
                HttpEntity entity = response.getEntity();
                // Reset before reading, so a response without an organization leaves listing null.
                listing = null;

                // Only a body with a declared positive length is read; an entity that is empty or
                // of unknown length leaves listing null.
                if (entity != null && entity.getContentLength() > 0) {
                    StringBuilder sb = new StringBuilder();
                    try {
                        // Uses a 65728-char buffer, and lines are joined without separators.
                        BufferedReader reader = new BufferedReader(new InputStreamReader(entity.getContent()), 65728);
                        String line = null;
                        while ((line = reader.readLine()) != null) {
                            sb.append(line);
                        }

                        JSONObject jsonObject = new JSONObject(sb.toString());

                        // Begin building the ListingInfo object.
                        if (jsonObject.has("organization") && !jsonObject.isNull("organization")) {

                            // Each field is copied only when present and non-null;
                            // listing_home_title defaults to "Home" and listing_claimed to true.
                            listing = new ListingInfo();
                            JSONObject org = jsonObject.getJSONObject("organization");

                            if (org.has("name") && !org.isNull("name")) {
                                listing.setName(org.getString("name"));
                            }
                            if (org.has("description") && !org.isNull("description")) {
                                listing.setDescription(org.getString("description"));
                            }
                            if (org.has("listing_home_title") && !org.isNull("listing_home_title")) {
                                listing.setInfoTabName(org.getString("listing_home_title"));
                            } else { // no nav bar title default to Home
                                listing.setInfoTabName("Home");
                            }
                            if (org.has("listing_home_icon") && !org.isNull("listing_home_icon")) {
                                listing.setInfoTabIcon(org.getString("listing_home_icon"));
                            }
                            if (org.has("listing_claimed") && !org.isNull("listing_claimed")) {
                                listing.setListingClaimed(org.getBoolean("listing_claimed"));
                            } else {
                                listing.setListingClaimed(true);
                            }
                            if (org.has("listing_claim_url") && !org.isNull("listing_claim_url")) {
                                listing.setClaimUrl(org.getString("listing_claim_url"));
                            }

                            if (org.has("contact") && !org.isNull("contact")) {
                                JSONObject contact = org.getJSONObject("contact");
                                if (contact.has("phone") && !contact.isNull("phone")) {
                                    listing.setPhone(contact.getString("phone"));
                                }
                                if (contact.has("email") && !contact.isNull("email")) {
                                    listing.setEmail(contact.getString("email"));
                                }
                            }

                            if (org.has("images") && !org.isNull("images")) {
                                JSONObject images = org.getJSONObject("images");
                                // The image keys map to the logo, the header background and two
                                // notification-header variants.
                                if (images.has("icon-x1024") && !images.isNull("icon-x1024")) {
                                    listing.setLogo(images.getString("icon-x1024"));
                                }
                                if (images.has("listing-header") && !images.isNull("listing-header")) {
                                    listing.setBackground(images.getString("listing-header"));
                                }
                                if (images.has("notification_header_image") && !images.isNull("notification_header_image")) {
                                    listing.setNotificationHeaderImage(images.getString("notification_header_image"));
                                }
                                if (images.has("notification_header_image_wide") && !images.isNull("notification_header_image_wide")) {
                                    listing.setNotificationHeaderImageWide(images.getString("notification_header_image_wide"));
                                }
                            }
                            if (org.has("address") && !org.isNull("address")) {
                                JSONObject address = org.getJSONObject("address");
                                if (address.has("display") && !address.isNull("display")) {
                                    JSONArray addressDisplay = address.getJSONArray("display");
                                    // The address is built only when one of the first two display
                                    // entries is non-null. For example, ["A", "B"] gives the
                                    // formatted address "A, B" and the display address "A\nB".
                                    if (!addressDisplay.isNull(0) || !addressDisplay.isNull(1)) {
                                        // count marks the first part, which gets no separator
                                        // before it.
                                        int count = 1;
                                        String formattedAddress = "", displayAddress = "";
                                        for (int j = 0; j < addressDisplay.length(); j++) {
                                            String part = addressDisplay.getString(j);
                                            if (count != 1) {
                                                formattedAddress += ", ";
                                                displayAddress += "\n";
                                            } else {
                                                count = 0;
                                            }
                                            formattedAddress += part;
                                            displayAddress += part;
                                        }
                                        listing.setDisplayAddress(displayAddress);
                                        listing.setFormattedAddress(formattedAddress);

                                    }
                                }
                            }
                            if (org.has("features") && !org.isNull("features")) {
                                JSONArray features = org.getJSONArray("features");
                                ArrayList<ListingFeature> featuresArray = new ArrayList<>();
                                // Each feature is added even when it has none of the keys, so list
                                // positions match the response array.
                                for (int i = 0; i < features.length(); i++) {
                                    JSONObject featureObject = (JSONObject) features.get(i);
                                    ListingFeature feature = new ListingFeature();
                                    if (featureObject.has("type") && !featureObject.isNull("type")) {
                                        feature.setFeatureType(featureObject.getString("type"));
                                    }
                                    if (featureObject.has("title") && !featureObject.isNull("title")) {
                                        feature.setFeatureTitle(featureObject.getString("title"));
                                    }
                                    if (featureObject.has("icon_url") && !featureObject.isNull("icon_url")) {
                                        feature.setFeatureIcon(featureObject.getString("icon_url"));
                                    }
                                    if (featureObject.has("chat_tag_id") && !featureObject.isNull("chat_tag_id")) {
                                        feature.setChatTagId(featureObject.getString("chat_tag_id"));
                                    }
                                    if (featureObject.has("content_only_config") && !featureObject.isNull("content_only_config")) {
                                        feature.setContentOnlyConfig(featureObject.getString("content_only_config"));
                                    }
                                    if (featureObject.has("page_urls") && !featureObject.isNull("page_urls")) {
                                        // Each page URL keeps its title and link, and an entry
                                        // with neither is still added.
                                        ArrayList<Url> newPageUrls = new ArrayList<>();
                                        JSONArray pageUrls = featureObject.getJSONArray("page_urls");
                                        for (int j = 0; j < pageUrls.length(); j++) {
                                            JSONObject urlObject = (JSONObject) pageUrls.get(j);
                                            Url urlObj = new Url();
                                            if (urlObject.has("title") && !urlObject.isNull("title")) {
                                                urlObj.setUrlTitle(urlObject.getString("title"));
                                            }
                                            if (urlObject.has("url") && !urlObject.isNull("url")) {
                                                urlObj.setUrlLink(urlObject.getString("url"));
                                            }
                                            newPageUrls.add(urlObj);
                                        }
                                        feature.setPageUrls(newPageUrls);
                                    }
                                    featuresArray.add(feature);
                                }
                                listing.setFeatures(featuresArray);
                            }
                            if (org.has("colors") && !org.isNull("colors")) {
                                JSONObject colors = org.getJSONObject("colors");
                                if (colors.has("accent_dark") && !colors.isNull("accent_dark")) {
                                    // Only accent_dark is read from colors.
                                    listing.setAccentColor(colors.getString("accent_dark"));
                                }
                            }

                        }
                    } catch (Exception e) {
                        // Read and parse errors are logged here, and the content is still consumed
                        // and the client shut down after this block.
                        CommonUtilities.logException(context, e);
                    }

                    entity.consumeContent();
                }

                httpClient.getConnectionManager().shutdown();
            } catch (SocketTimeoutException timeout) {
                // Timeouts are ignored
            } catch (IOException | JSONException e) {
                CommonUtilities.logException(context, e);
            }

            // The result travels through the listing field, not through the return value.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // A freshly fetched listing is stored and replaces any earlier one.
            if (listing != null) {
                aware3Application.setCurrentListing(listing);
            } else if (!shouldShowListingHomeActivity()) {
                // No listing to show: the home screen needs the app's configuration, whose fetch
                // goes on to the profile.
                fullSetupCall(aware3Application.getCurrentApp());
                // The return keeps retrieveProfile from running twice, because the configuration
                // path reaches it on its own after checkAppStatus.
                return;
            }
            // Reached with a new listing, or with none fetched while an earlier listing is still
            // stored.
            retrieveProfile();
        }


    }

    private class GraphRetriever extends AsyncTask<String, Void, String> {
        /**
         * Deep-link lookup that asks the graph endpoint which app belongs to this device's IP, OS
         * version and time-zone offset.
         */
        Context context;
        String url;
        AppObject linkedApp;

        GraphRetriever(Context context) {
            this.context = context;
            GregorianCalendar cal = new GregorianCalendar();
            TimeZone tz = cal.getTimeZone();
            // Raw offset in minutes, without daylight saving: UTC-5 gives -18000000 ms, and
            // /1000/60 gives -300.
            int offset = tz.getRawOffset() / 1000 / 60;

            // ipAddress is read here, at construction, so IpAddressRetriever must already have set
            // it.
            url = Constants.getBaseUrl(context) + "api/v1/system/graph?ip=" + ipAddress
                    + "&os=Android&osv=" + Build.VERSION.RELEASE
                    + "&offset=" + offset;
        }

        @Override
        protected String doInBackground(String... arg0) {
            // Do the network check
            String body;
            URLConnection connection;

            try {

                connection = new URL(url).openConnection();
                connection.setConnectTimeout(10000); // 10 seconds
                connection.setReadTimeout(10000); // 10 seconds
                BufferedInputStream inputStream = new BufferedInputStream(connection.getInputStream());

                try {

                    BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"), 8);
                    StringBuilder stringBuilder = new StringBuilder();
                    String line = null;
                    while ((line = reader.readLine()) != null) {
                        stringBuilder.append(line + "\n");
                    }
                    body = stringBuilder.toString();

                } catch (IOException e) {
                    CommonUtilities.logException(context, e);
                    body = null;
                }

            } catch (IOException e) {
                CommonUtilities.logException(context, e);
                body = null;
            }


            // Parsing JSON to extract the linked app
            if (body == null)
                return null;

            JSONObject jsonBody;
            try {
                jsonBody = new JSONObject(body);

                // A missing or null payload means no linked app, and onPostExecute opens app
                // search.
                if (jsonBody.has("payload") && !jsonBody.isNull("payload")) {
                    JSONObject payload = jsonBody.getJSONObject("payload");
                    AppObject app = new AppObject();
                    // app_id, api_key and title are required. A missing one throws JSONException
                    // before linkedApp is set, which also falls back to app search.
                    app.setAppId(payload.getString("app_id"));
                    app.setApiKey(payload.getString("api_key"));
                    app.setAppName(payload.getString("title"));
                    if (payload.has("subtitle") && !payload.isNull("subtitle"))
                        app.setAppSubtitle(payload.getString("subtitle"));
                    if (payload.has("icon") && !payload.isNull("icon"))
                        app.setAppImage(payload.getString("icon"));
                    // standalone is checked only with has and is then read as an object carrying
                    // package_name.
                    if (payload.has("standalone")) {
                        JSONObject standalone = payload.getJSONObject("standalone");
                        app.setPackageId(standalone.getString("package_name"));
                    }
                    // listing_only defaults to false, which sends the app through the
                    // configuration path in retrieveSetup.
                    if (payload.has("listing_only") && !payload.isNull("listing_only")) {
                        app.setListingOnly(payload.getBoolean("listing_only"));
                    } else {
                        app.setListingOnly(false);
                    }
                    linkedApp = app;
                }
            } catch (JSONException e) {
                CommonUtilities.logException(context, e);
            }

            return null;
        }

        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The linked app becomes the current app before setup, since later steps read it from
            // the application object.
            if (linkedApp != null) {
                aware3Application.setCurrentApp(linkedApp);
                retrieveSetup(linkedApp);
            } else {
                showAppSearch();
            }
        }
    }

    private class IpAddressRetriever extends AsyncTask<String, Void, String> {

        /**
         * Fetches the device's public IP from a JSON lookup service; the result is passed on
         * through the shared ipAddress field.
         */
        Context context;
        String url;

        IpAddressRetriever(Context context) {
            this.context = context;
            // Fixed lookup endpoint; only the ip key of its JSON reply is read.
            url = "https://ip-lookup.example/ip/?json";
        }

        @Override
        protected String doInBackground(String... arg0) {
            // Do the network check
            String body;
            URLConnection connection;

            try {

                connection = new URL(url).openConnection();
                connection.setConnectTimeout(10000); // 10 seconds
                connection.setReadTimeout(10000); // 10 seconds
                BufferedInputStream inputStream = new BufferedInputStream(connection.getInputStream());

                try {

                    BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"), 8);
                    StringBuilder stringBuilder = new StringBuilder();
                    String line = null;
                    while ((line = reader.readLine()) != null) {
                        stringBuilder.append(line + "\n");
                    }
                    body = stringBuilder.toString();

                } catch (IOException e) {
                    CommonUtilities.logException(context, e);
                    body = null;
                }

            } catch (IOException e) {
                CommonUtilities.logException(context, e);
                body = null;
            }

            // Parsing JSON to extract the ipAddress
            if (body == null)
                return null;

            JSONObject jsonBody;
            try {
                jsonBody = new JSONObject(body);

                if (jsonBody.has("ip") && !jsonBody.isNull("ip")) {
                    // Written on the worker thread; AsyncTask makes the write visible to
                    // onPostExecute on the UI thread.
                    ipAddress = jsonBody.getString("ip");
                }
            } catch (JSONException e) {
                CommonUtilities.logException(context, e);
            }

            return null;
        }

        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Without an IP, no deep-link query is made and app search opens.
            if (ipAddress != null) {
                checkDeepLinking();
            } else {
                showAppSearch();
            }
        }
    }

    private class AppSearchRetriever extends AsyncTask<String, Void, String> {

        /**
         * Searches the setup API for apps registered to this build's package name; it is used for
         * installs that are not the universal package.
         */
        Context context;
        String url;
        String packageName;
        ArrayList<AppObject> searchResults;

        AppSearchRetriever(String packageName, Context context) {
            this.context = context;
            this.url = Constants.getBaseUrl(context) + "api/v1/system/setup";
            this.packageName = packageName;
            searchResults = new ArrayList<>();
        }

        @Override
        protected String doInBackground(String... params) {

            try {
                HttpClient httpClient = new DefaultHttpClient();
                HttpPost request = new HttpPost(url);

                JSONObject requestData = new JSONObject();
                // An empty query plus package_name, encrypted into the single encrypted_payload
                // field.
                requestData.put("query", "");
                requestData.put("package_name", packageName);
                String encryptedData = EncryptionUtility.getInstance(context).encryptData(requestData.toString());

                MultipartEntityBuilder builder = MultipartEntityBuilder.create();
                builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
                builder.addTextBody("encrypted_payload", encryptedData);

                HttpEntity data = builder.build();
                request.setEntity(data);

                HttpResponse response = httpClient.execute(request);
                HttpEntity entity = response.getEntity();
                // Reset so that a failed or empty read leaves an empty list, and onPostExecute
                // then does nothing.
                searchResults = new ArrayList<>();

                if (entity != null && entity.getContentLength() > 0) {
                    StringBuilder sb = new StringBuilder();
                    try {
                        BufferedReader reader = new BufferedReader(new InputStreamReader(entity.getContent()), 65728);
                        String line = null;
                        while ((line = reader.readLine()) != null) {
                            sb.append(line);
                        }

                        ArrayList<AppObject> results = new ArrayList<>();
                        JSONObject jsonBody = new JSONObject(sb.toString());

                        // Search results
                        if (jsonBody.has("results")) {

                            JSONArray appsArray = jsonBody.getJSONArray("results");

                            for (int i = 0; i < appsArray.length(); i++) {

                                JSONObject appObject = (JSONObject) appsArray.get(i);
                                AppObject result = new AppObject();
                                // app_id, api_key and title are required for each result. A
                                // missing one ends the whole parse in the catch below, and earlier
                                // results are dropped.
                                result.setAppId(appObject.getString("app_id"));
                                result.setApiKey(appObject.getString("api_key"));
                                result.setAppName(appObject.getString("title"));
                                // getString returns a JSON null as the text "null", so that text
                                // is skipped.
                                if (appObject.has("subtitle") && !appObject.getString("subtitle").equalsIgnoreCase("null"))
                                    result.setAppSubtitle(appObject.getString("subtitle"));
                                if (appObject.has("icon") && !appObject.getString("icon").equalsIgnoreCase("null"))
                                    result.setAppImage(appObject.getString("icon"));
                                if (appObject.has("standalone")) {
                                    JSONObject standalone = appObject.getJSONObject("standalone");
                                    result.setPackageId(standalone.getString("package_name"));
                                }
                                results.add(result);
                            }
                            // Assigned only after the loop, so a partial parse never reaches
                            // onPostExecute.
                            searchResults = results;
                        }

                    } catch (Exception e) {
                        CommonUtilities.logException(context, e);
                    }

                    entity.consumeContent();
                }

                httpClient.getConnectionManager().shutdown();
            } catch (SocketTimeoutException timeout) {
                // Timeouts are ignored
            } catch (IOException | JSONException e) {
                CommonUtilities.logException(context, e);
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // Picks the first result whose standalone package equals this package, ignoring case.
            // With no match nothing further starts, and the boot screen stays.
            if (searchResults != null && searchResults.size() > 0) {
                AppObject match = null;
                for (AppObject appObject : searchResults) {
                    if (appObject.getPackageId().equalsIgnoreCase(packageName)) {
                        match = appObject;
                        break;
                    }
                }
                if (match != null) { // we have a match
                    // Stored as the current app before setup, as GraphRetriever also does.
                    aware3Application.setCurrentApp(match);
                    retrieveSetup(match);
                }
            }
        }
    }
}
