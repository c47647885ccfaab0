/*
 * Loads the app's setup configuration from a SOAP endpoint and keeps the resulting modules and
 * home info in one process-wide instance. fetchConfiguration logs a setup action, then starts an
 * AsyncTask whose background step calls getHome, saves the modules to preferences through
 * MyModulesContainer and reloads them into the modules and allModules lists. Back on the main
 * thread the task asks the stored completion to present a loading dialog and then reports success
 * or failure. getSingleModule reads allModules from preferences when it is empty, so lookups work
 * even if no fetch ran in this process.
 */
package com.renbera.configuration;

import android.content.Context;
import android.os.AsyncTask;
import android.provider.Settings;

import com.renbera.general.Aware3Application;
import com.renbera.general.CommonUtilities;
import com.renbera.general.Constants;
import com.renbera.general.Main;
import com.renbera.general.MyModule;
import com.renbera.general.MyModulesContainer;
import com.renbera.general.R;
import com.renbera.general.api.Home;
import com.renbera.general.api.Modules;
import com.renbera.helpers.ActivityMonitor;
import com.renbera.helpers.SharedPreferences.SharedPreferencesRepositoryImpl;
import com.renbera.helpers.Timing;
import com.renbera.helpers.messaging.MessageService;
import com.renbera.modules.appsearch.AppObject;
import com.google.gson.JsonObject;

import hu.javaforum.android.androidsoap.HttpTransport;
import hu.javaforum.android.androidsoap.soap.Envelope;
import hu.javaforum.android.androidsoap.soap.impl.SimpleBody;
import hu.javaforum.android.androidsoap.soap.impl.SimpleEnvelope;
import hu.javaforum.android.androidsoap.soap.impl.SimpleHeader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ConfigurationManager implements ConfigurationRepository {
    /**
     * Top-level modules only (no parent id), refilled from saved preferences by fetchModules;
     * getModules hands out this same list object, so callers see later reloads.
     */
    public ArrayList<MyModule> modules = new ArrayList<MyModule>();

    /**
     * Flat list of every module, sub-modules included, used by getSingleModule; the local of the
     * same name in storeModules is a separate list.
     */
    public ArrayList<MyModule> allModules = new ArrayList<MyModule>();

    /**
     * Volatile so a thread that sees a non-null reference in the unlocked check of getInstance
     * also sees the finished constructor.
     */
    static volatile ConfigurationManager instance;

    private AppObject currentApp;
    private boolean hasUnreadNotifications;

    private HomeInfo homeInfo;
    private String packageName;
    /**
     * Callbacks for the current fetch; they survive between calls because fetchConfiguration only
     * replaces them with a non-null value.
     */
    private ConfigurationFetchCompletion fetchCompletion;

    private Context applicationContext;

    // Configuration repository

    public static ConfigurationManager getInstance(final Context context) {
        // With no instance yet and a null context nothing is created and null is returned; once
        // built, later contexts are ignored.
        if (instance == null && context != null) {
            synchronized (ConfigurationManager.class) {
                if (instance == null) {
                    instance = new ConfigurationManager(context);
                }
            }
        }
        return instance;
    }

    private ConfigurationManager(Context context) {
        // Keeps the application context rather than the passed one, so the singleton does not hold
        // on to an activity.
        this.applicationContext = context.getApplicationContext();
    }

    @Override
    public void fetchConfiguration(ConfigurationFetchCompletion completion) {
        // A null completion keeps the previous callbacks, so a refetch still reports to the last
        // listener.
        if (completion != null) {
            this.fetchCompletion = completion;
        }

        fetchSetupData();
    }

    @Override
    public void setHomeInfo(HomeInfo homeInfo) {
        this.homeInfo = homeInfo;
    }

    @Override
    public HomeInfo getHomeInfo() {
        return this.homeInfo;
    }

    /**
     * Splits the response into top-level modules and sub-modules grouped by parent id, links each
     * group to its parent and saves both lists; a response with no modules saves empty lists over
     * what was stored.
     */
    private void storeModules(Home response) {
        long start = System.nanoTime();

        ArrayList<MyModule> myModules = new ArrayList<MyModule>();
        ArrayList<MyModule> allModules = new ArrayList<MyModule>();
        HashMap<String, ArrayList<MyModule>> subModulesDictionary = new HashMap<String, ArrayList<MyModule>>();

        Modules moduleResponse = response.getModules();
        if (moduleResponse != null) {
            for (com.renbera.general.api.Module m : moduleResponse.getItem()) {
                MyModule module = new MyModule(m);
                module.inflateModuleURLs();
                module.inflateModuleDetails();
                allModules.add(module);
                // Example: modules 1, 2 (parent "1") and 3 (parent "1") give top-level [1], all
                // [1, 2, 3] and the map {"1": [2, 3]}.
                if (module.getParentModuleId() == null) {
                    myModules.add(module);

                } else {
                    if (subModulesDictionary.containsKey(module.getParentModuleId())) {
                        subModulesDictionary.get(module.getParentModuleId()).add(module);
                    } else {
                        ArrayList<MyModule> subModules = new ArrayList<MyModule>();
                        subModules.add(module);
                        subModulesDictionary.put(module.getParentModuleId(), subModules);
                    }
                }
            }

            // Programmatically associate all the sub-modules with their parents.
            for (String parentId : subModulesDictionary.keySet()) {
                for (MyModule module : allModules) {
                    if (module.getModuleId().equalsIgnoreCase(parentId)) {
                        module.setSubModules(subModulesDictionary.get(parentId));
                        break;
                    }
                }
            }
        }

        // Both lists are written together, so a later getSingleModule can rebuild allModules from
        // preferences without fetching again.
        MyModulesContainer myModulesContainer = new MyModulesContainer();
        myModulesContainer.setModules(myModules);
        myModulesContainer.setAllModules(allModules);
        myModulesContainer.saveToPreferences(applicationContext);

        Timing.Duration(start, "storeModules() complete");
    }

    @Override
    public void fetchModules() {
        long start = System.nanoTime();
        // Cleared first, so a missing or empty stored container leaves modules empty rather than
        // stale.
        modules.clear();

        MyModulesContainer myModulesContainer = MyModulesContainer.storedMyModulesContainer(applicationContext);

        // Load the saved top-level modules.
        if (myModulesContainer != null && myModulesContainer.getModules() != null && myModulesContainer.getModules().size() > 0) {
            modules.addAll(myModulesContainer.getModules());
        }

        Timing.Duration(start, "fetchModules() complete");
    }

    private void fetchAllModules() {
        long start = System.nanoTime();
        // Same pattern as fetchModules, but loads the flat list that includes sub-modules.
        allModules.clear();

        MyModulesContainer myModulesContainer = MyModulesContainer.storedMyModulesContainer(applicationContext);

        if (myModulesContainer != null && myModulesContainer.getAllModules() != null && myModulesContainer.getAllModules().size() > 0) {
            allModules.addAll(myModulesContainer.getAllModules());
        }

        Timing.Duration(start, "fetchAllModules() complete");
    }

    @Override
    public ArrayList<MyModule> getModules() {
        return modules;
    }

    @Override
    public MyModule getSingleModule(String id) {
        // Non-numeric text throws NumberFormatException before any lookup.
        return getSingleModule(Integer.parseInt(id));
    }

    @Override
    public MyModule getSingleModule(Integer id) {
        // Loads from preferences on first use, so a lookup works before any fetch in this process.
        if (allModules == null || allModules.size() == 0) {
            fetchAllModules();
        }
        for (MyModule m : allModules) {
            // Each module id is parsed as an integer, so "07" matches 7 and a non-numeric module
            // id throws; null is returned when nothing matches.
            if (Integer.valueOf(m.getModuleId()).equals(id))
                return m;
        }
        return null;
    }

    @Override
    public boolean hasUnreadNotifications() {
        return hasUnreadNotifications;
    }

    public void setHasUnreadNotifications(boolean hasUnreadNotifications) {
        this.hasUnreadNotifications = hasUnreadNotifications;
    }

    @Override
    public AppObject getCurrentApp() {
        return currentApp;
    }

    public void setCurrentApp(AppObject app) {
        this.currentApp = app;
    }

    // Implementation

    private void fetchSetupData() {
        long start = System.nanoTime();

        // The application context must be an Aware3Application, or this cast throws.
        currentApp = ((Aware3Application)applicationContext).getCurrentApp();

        ActivityMonitor activityMonitor;
        // The inDev resource flag only picks the environment name the setup action is logged
        // under.
        if (this.applicationContext.getResources().getBoolean(R.bool.inDev)) {
            activityMonitor = new ActivityMonitor(this.applicationContext, currentApp.getAppId(), currentApp.getApiKey(), "development", null, "setup", "LogAction", null);
        } else {
            activityMonitor = new ActivityMonitor(this.applicationContext, currentApp.getAppId(), currentApp.getApiKey(), "production", null, "setup", "LogAction", null);
        }
        activityMonitor.execute();

        // A new task for every fetch; execute returns at once, so the timing below covers only the
        // start and results arrive in onPostExecute.
        ConfigurationAsyncTask task = new ConfigurationAsyncTask();

        task.setPackageName(packageName);
        task.execute();

        Timing.Duration(start, "fetchSetupData() complete");
    }

    private class ConfigurationAsyncTask extends AsyncTask<Void, Void, Void> {
        private String packageName;
        /**
         * Set when the task object is created, so the final timing spans construction to
         * onPostExecute.
         */
        private long start = System.nanoTime();
        /**
         * Written in doInBackground and read in onPostExecute, which AsyncTask runs on the main
         * thread after the background step.
         */
        private boolean failed;

        void setPackageName(String packageName) {
            long start = System.nanoTime();

            this.packageName = packageName;

            Timing.Duration(start, "setPackageName() complete");
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // Any failure is logged and remembered; onPostExecute still runs and reports it.
                Home response = getHome(applicationContext);
                processResponse(response);
            } catch (Exception e) {
                failed = true;
                CommonUtilities.logException(applicationContext, e);
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void v) {

            try {
                if (fetchCompletion != null) {
                    // The dialog request comes before the result callback, and an exception it
                    // throws is only logged so the result is still reported.
                    fetchCompletion.configurationFetchPresentDialog(Main.DIALOG_INTERNET_LOADING);
                }
            } catch (Exception ex) {
                CommonUtilities.logException(applicationContext, ex);
            }

            // The failure callback fires when the background fetch threw, else the success one.
            if (ConfigurationManager.this.fetchCompletion != null && failed) {
                ConfigurationManager.this.fetchCompletion.configurationFetchFailed();
            } else if (ConfigurationManager.this.fetchCompletion != null) {
                ConfigurationManager.this.fetchCompletion.configurationFetchSuccessful();
            }

            Timing.Duration(start, "ConfigurationAsyncTask complete (in onPostExecute())");
        }
    }


    /**
     * Runs on the background thread. Order matters: modules are saved before fetchModules and
     * fetchAllModules reload them, so modules and allModules mirror what was stored.
     */
    private void processResponse(Home home) {
        // A null response from getHome makes this call throw, which doInBackground catches and
        // reports as a failure.
        setHomeInfo(new HomeInfo(home.getInfo()));
        storeModules(home);
        this.fetchModules();
        this.fetchAllModules();
        // Register with the message service off the calling thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                MessageService.getInstance().register(applicationContext);
            }
        }).start();
    }

    /**
     * Builds a JSON object with version "310301", platform "Android", the Settings.Secure
     * ANDROID_ID and the device identifier from shared preferences, serialized to one string.
     */
    private String deviceJSONString() {
        String versionCode = "1";

        SharedPreferencesRepositoryImpl sharedPreferencesRepositoryImpl = new SharedPreferencesRepositoryImpl(applicationContext);
        String identifierCode = sharedPreferencesRepositoryImpl.getDeviceIdentifier();
        try {
            versionCode = "310301";
        } catch (Exception e) {
            CommonUtilities.logException(applicationContext, e);
        }
        JsonObject json = new JsonObject();
        json.addProperty("version", versionCode);
        json.addProperty("platform", "Android");
        json.addProperty("device", Settings.Secure.getString(applicationContext.getContentResolver(), Settings.Secure.ANDROID_ID));
        json.addProperty("identifier", identifierCode);

        return json.toString();
    }

    private Home getHome(Context context) throws Exception {
        long start = System.nanoTime();
        String url = Constants.getBaseUrl(applicationContext) + "api/?v=045";
        Envelope envelope = generateSetupEnvelope("urn:home", context);
        HashMap<String, String> headers = new HashMap<String, String>();
        // The Soapaction header names the home operation, matching the urn:home body.
        headers.put("Soapaction", "urn:amp#home");

        HttpTransport ht = new HttpTransport(url);
        // The response is mapped into Home; any exception here propagates to doInBackground, which
        // marks the fetch failed.
        Home home = ht.call(envelope, Home.class, headers);
        Timing.Duration(start, "getHome() complete");
        return home;
    }

    private Envelope generateSetupEnvelope(String soapUri, Context context) {
        String url = Constants.getBaseUrl(applicationContext) + "api";
        Envelope env = new SimpleEnvelope(url);
        env.setHeader(new SimpleHeader());
        Map<String, String> bodyMap = new HashMap<String, String>();
        // The request value is XML-like fragments for app, an empty user and key, followed
        // directly by the device JSON, all in one string.
        String request = "<app>" + currentApp.getAppId() + "</app><user></user><key>" + currentApp.getApiKey() + "</key>" + this.deviceJSONString();

        bodyMap.put("request", request);
        Map<String, String> defaultMap = new HashMap<String, String>();
        env.setBody(new SimpleBody(soapUri, bodyMap));
        String defaultRequests = defaultString(context);
        defaultMap.put("request", defaultRequests);

        return env;
    }

    private String defaultString(Context context) {
        // Differs from the setup request by omitting the user element and appending empty start
        // and limit elements.
        return "<app>" + currentApp.getAppId() + "</app><key>" + currentApp.getApiKey() + "</key>" + this.deviceJSONString() + "<start></start><limit></limit>";
    }
}
