/*
 * Registers this device's Firebase push token with the backend and keeps the token and a
 * registration status in private preferences. registerIfNotSet calls register only while the
 * status is not_set. register posts a stored token on a background task and waits for the result.
 * Without a stored token, register asks Firebase for the current token, stores it, and
 * reflectively calls register again. The retrieval counter limits this to one attempt per
 * instance. onNewToken stores and posts a refreshed token at once, and onMessageReceived passes
 * incoming messages to MessageHandler. Both server calls encrypt a JSON payload, post it as a
 * single form field, and record the resulting status.
 */
package com.renbera.helpers.messaging;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import com.renbera.general.Aware3Application;
import com.renbera.general.CommonUtilities;
import com.renbera.general.Constants;
import com.renbera.general.R;
import com.renbera.helpers.EncryptionUtility;
import com.renbera.helpers.SharedPreferences.SharedPreferencesRepository;
import com.renbera.helpers.SharedPreferences.SharedPreferencesRepositoryImpl;
import com.renbera.modules.appsearch.AppObject;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.logentries.logger.AndroidLogger;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.SocketTimeoutException;
import java.util.concurrent.ExecutionException;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles registration with FCM (Firebase Cloud Messaging) token
 */

public class MessageService extends FirebaseMessagingService {

    /**
     * These result codes are only logged or switched on inside this class; RESULT_NULL means no
     * request was made.
     */
    private static final int REGISTRATION_RESULT_NO_APP_ID = 12;

    /**
     * Preference keys for the status and token, stored in the file named by the
     * shared_preferences_key resource.
     */
    private static String PREFS_STATUS = "fcm_status";
    private static String PREFS_TOKEN = "fcm_token";

    /**
     * A missing status reads as not_set, so a fresh install registers on its first
     * registerIfNotSet call.
     */
    public static String STATUS_REGISTERED = "registered"; // accepted registration, not opt-out
    public static String STATUS_NOT_SET = "not_set"; // not yet registered
    private static String STATUS_OPTED_OUT = "opted_out"; // explicitly un-registered

    private static final int REGISTRATION_RESULT_SUCCESS = 10;
    private static final int REGISTRATION_RESULT_FAILURE = 11;
    private static final int DE_REGISTRATION_RESULT_SUCCESS = 13;
    private static final int DE_REGISTRATION_RESULT_FAILURE = 14;
    private static final int RESULT_NULL = 0;
    /**
     * This counts direct token retrievals on this instance. Once it is above zero,
     * retrieveExistingToken returns at once, which stops the register and retrieve cycle from
     * repeating.
     */
    private int directRetrievalAttempts = 0;
    private static String TAG = MessageService.class.getSimpleName();

    // singleton
    private static final MessageService instance = new MessageService();
    /**
     * This shared object holds the retrieval counter that guards register's reflective retry.
     */
    static public synchronized MessageService getInstance() { return instance; }

    /**
     * Register only if status is not initialized
     *
     * `not_set` indicates the registration process hasn't yet been attempted.
     *
     * @param context
     */
    public void registerIfNotSet(Context context) {

        MessageService messageService = getInstance();

        String status = messageService.getMessagingStatus(context);

        Log.d(TAG, "Registering for messaging if not set; current status: "+status);

        // Only not_set starts registration; registered and opted_out just log the stored token.
        if (status.equals(STATUS_NOT_SET)) {
            messageService.register(context);
        } else {
            String token = messageService.getStoredToken(context);
            Log.d(TAG, "FCM TOKEN: "+token);

        }

    }

    /**
     * Fire-off messaging listeners
     * @param context
     */
    public void register(Context context) {

        Log.d(TAG, "Registering for messaging");

        String token = getStoredToken(context);

        int result = RESULT_NULL;

        // An empty string is getStoredToken's value for "no token stored".
        if (!token.equals("")) {

            Log.d(TAG, "FCM TOKEN: "+token);

            RegisterTask registerTask = new RegisterTask(context);

            try {

                // get() blocks the calling thread until serverRegister returns a code. Failures
                // are only logged, and result stays RESULT_NULL.
                result = registerTask.execute(token).get();

            } catch (ExecutionException e) {
                AndroidLogger.getInstance().log("FCM Token registration failed: " +
                        e.getLocalizedMessage());

            } catch (InterruptedException e) {
                AndroidLogger.getInstance().log("FCM Token registration failed: " +
                        e.getLocalizedMessage());

            }

        } else {

            // we don't have a token, set logic to retrieve
            try {

                // set the method to be called via reflection
                Method method = MessageService.class.getMethod("register", Context.class);

                // start token retrieval, and call the method once set
                new RetrieveTokenTask(context, method).execute();

            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }

        }

        Log.d(TAG, "Registration result: "+result);
    }

    public void unRegister(Context context) {
        // On success, opting out stores opted_out, which registerIfNotSet will not override.
        unRegister(STATUS_OPTED_OUT, context);
    }

    public void unRegister(String successStatus, Context context) {

        Log.d(TAG, "Un-registering for messaging, success status: "+successStatus);

        String token = getStoredToken(context);

        int result = RESULT_NULL;

        // Without a stored token, nothing is sent, the status is unchanged, and result stays
        // RESULT_NULL.
        if (!token.equals("")) {

            result = serverUnRegister(token, successStatus, context);

        }

        Log.d(TAG, "Un-registration result: "+result);
    }

    /**
     * Runs serverRegister off the calling thread with the token passed to execute as its only
     * argument.
     */
    private class RegisterTask extends AsyncTask<String, Void , Integer> {

        Context context;

        public RegisterTask(Context context) {
            this.context = context;
        }

        @Override
        protected Integer doInBackground(String... strings) {

            String token = strings[0];
            return serverRegister(token, this.context);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
        }
    }

    /**
     * Starts the one-time Firebase token lookup off the calling thread; the armed method runs
     * later from the success listener.
     */
    private class RetrieveTokenTask extends AsyncTask<Void , Void , Void> {

        Context context;
        Method method;

        public RetrieveTokenTask(Context context, Method method) {

            this.context = context;
            this.method = method;
        }

        @Override
        protected Void doInBackground(Void... voids) {

            retrieveExistingToken(this.context, this.method);
            return null;
        }
    }


    private SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(
                context.getString(R.string.shared_preferences_key), Context.MODE_PRIVATE);
    }

    /**
     * Each caller gets a fresh editor, so a write is committed by the apply() in the same
     * statement.
     */
    private SharedPreferences.Editor getEditor(Context context) {
        return getPreferences(context).edit();
    }

    private MessageService storeToken(String token, Context context) {
        Log.d(TAG, "Storing push token (" + token + ")");

        // apply() is asynchronous, but getStoredToken sees the new value at once through the
        // in-memory preferences.
        getEditor(context).putString(PREFS_TOKEN, token).apply();
        return this;
    }

    private String getStoredToken(Context context) {
        String token = getPreferences(context).getString(PREFS_TOKEN, "");
        if (token.equals("")) {
            Log.d(TAG, "No token existed in preferences");
        }
        return token;
    }

    /**
     * Retrieve existing token, and call caller method
     *
     * @param context
     * @param method
     */
    private void retrieveExistingToken(final Context context, final Method method) {

        // protect against infinite loop on unsuccessful retrievals.
        if (directRetrievalAttempts > 0) {

            Log.d(TAG, "Skipping direct retrieval; already tried");
            return;

        } else {
            Log.d(TAG, "Retrieving existing token");
        }

        // The counter is raised before the request is sent, so a register call re-entered from the
        // listener is already blocked.
        directRetrievalAttempts++;

        final MessageService self = this;
        // The listener runs off the main thread, as register() waits there for the network.
        FirebaseInstanceId.getInstance()
                .getInstanceId()
                .addOnSuccessListener(AsyncTask.THREAD_POOL_EXECUTOR, new OnSuccessListener<InstanceIdResult>() {
                    @Override
                    public void onSuccess(InstanceIdResult instanceIdResult) {

                        String token = instanceIdResult.getToken();
                        Log.d(TAG, "Retrieved existing token: " + token);

                        // store token and call the armed method
                        if (!token.isEmpty()) {
                            // An empty token is not stored. The re-invoked register then finds no
                            // token, reaches the guard above, and stops.
                            storeToken(token, context);
                        }

                        try {
                            // The method runs on this instance (self), so the retry shares the
                            // counter that blocks further retrievals.
                            method.invoke(self, context);
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        } catch (InvocationTargetException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void setMessagingStatus(String status, Context context) {
        getEditor(context).putString(PREFS_STATUS, status).apply();
    }

    public String getMessagingStatus(Context context) {
        return getPreferences(context).getString(PREFS_STATUS, STATUS_NOT_SET);
    }

    /**
     * Store new push-token, and attempt to register
     */
    @Override
    public void onNewToken(String token) {

        Context context = this.getApplicationContext();

        // storeToken returns this so serverRegister can be chained. Tokens are stored before any
        // attempt to post them.
        int result = storeToken(token, context)
                .serverRegister(token, context);

        // serverRegister already records the status for success and failure. For
        // REGISTRATION_RESULT_NO_APP_ID, this switch is the only place not_set is written.
        switch(result) {

            case REGISTRATION_RESULT_SUCCESS:
                setMessagingStatus(STATUS_REGISTERED, context);
                break;

            case REGISTRATION_RESULT_FAILURE:
            case REGISTRATION_RESULT_NO_APP_ID:
                setMessagingStatus(STATUS_NOT_SET, context);
                break;

        }

        super.onNewToken(token);
    }

    /**
     * Shows an incoming message, or registers its geofence
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // A new handler, and so a new empty Message, is created for each push. Fields from an
        // earlier payload therefore cannot carry over.
        new MessageHandler(getApplicationContext()).process(remoteMessage).execute();
    }

    /**
     * Returns a REGISTRATION_RESULT_* code. Past the app check, an accepted registration stores
     * status registered and a failure (no answer, or an error status) not_set, so
     * registerIfNotSet tries again.
     */
    private int serverRegister(String gcm_registration_id, Context context) {

        Log.d(TAG, "Registering device with Token: "+gcm_registration_id);
        AppObject currentApp = ((Aware3Application) context.getApplicationContext()).getCurrentApp();
        // Without a current app, nothing is posted and the status is left for the caller to set.
        if(currentApp == null) {
            Log.d(TAG, "No current app was set; skipping registration");
            return REGISTRATION_RESULT_NO_APP_ID;
        }

        SharedPreferencesRepository preferencesRepository =
                new SharedPreferencesRepositoryImpl(context);


        // The inDev flag switches the payload's platform to the sandbox value.
        boolean inDev = context.getResources().getBoolean(R.bool.inDev);

        String url = Constants.getBaseUrl(context) + "api/system/token/add";

        String data = buildJsonObjectPayload(inDev, gcm_registration_id, currentApp, context.getPackageName(),
                preferencesRepository.getDeviceIdentifier())
                .toString();

        // The whole JSON string is encrypted and sent as the single "encrypted_payload" form
        // field.
        EncryptionUtility encrtptionUtility = EncryptionUtility.getInstance(context);
        data = encrtptionUtility.encryptData(data);

        HttpClient httpclient;
        try {
            // adds token to server
            httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(url);

            MultipartEntityBuilder multipartEntity = MultipartEntityBuilder.create();
            multipartEntity.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
            multipartEntity.addTextBody("encrypted_payload", data);

            httppost.setEntity(multipartEntity.build());

            // Execute HTTP Post Request
            int statusCode = httpclient.execute(httppost).getStatusLine().getStatusCode();
            // The connection manager is shut down before the status check, so it is released for
            // rejected answers too.
            httpclient.getConnectionManager().shutdown();
            if (statusCode != 200 && statusCode != 201) {
                throw new IOException("Registration failed with error code " + statusCode);
            }
        } catch (IOException e) {
            CommonUtilities.logException(context, e);
            setMessagingStatus(STATUS_NOT_SET, context);
            return REGISTRATION_RESULT_FAILURE;
        } catch (Exception e) {
            setMessagingStatus(STATUS_NOT_SET, context);
            return REGISTRATION_RESULT_FAILURE;   // registration failed
        }

        setMessagingStatus(STATUS_REGISTERED, context);
        return REGISTRATION_RESULT_SUCCESS;
    }

    /**
     * Unlike serverRegister, this does not check the HTTP status code. Any response that arrives
     * without an IOException counts as success and stores successStatus.
     */
    private int serverUnRegister(String gcm_registration_id, String successStatus, Context context) {

        Log.d(TAG, "Un-registering device (token = "+gcm_registration_id+")");

        boolean inDev = context.getResources().getBoolean(R.bool.inDev);

        SharedPreferencesRepository preferencesRepository =
                new SharedPreferencesRepositoryImpl(context);

        String url = Constants.getBaseUrl(context) + "api/system/token/delete";

        AppObject currentApp = ((Aware3Application) context.getApplicationContext()).getCurrentApp();
        String data = buildJsonObjectPayload(inDev, gcm_registration_id, currentApp, context.getPackageName(),
                preferencesRepository.getDeviceIdentifier())
                .toString();

        EncryptionUtility encrtptionUtility = EncryptionUtility.getInstance(context);
        data = encrtptionUtility.encryptData(data);

        HttpClient httpclient;
        try {
            // removes token from server
            httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(url);

            MultipartEntityBuilder multipartEntity = MultipartEntityBuilder.create();
            multipartEntity.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
            multipartEntity.addTextBody("encrypted_payload", data);

            httppost.setEntity(multipartEntity.build());

            // Execute HTTP Post Request
            httpclient.execute(httppost);
            httpclient.getConnectionManager().shutdown();
        } catch (SocketTimeoutException e) {
            CommonUtilities.logException(context, e);
            return DE_REGISTRATION_RESULT_FAILURE;
        } catch (IOException e) {
            CommonUtilities.logException(context, e);
            return DE_REGISTRATION_RESULT_FAILURE;
        }

        setMessagingStatus(successStatus, context);
        return DE_REGISTRATION_RESULT_SUCCESS;
    }

    /**
     * The app_id field is added only when an app is set, and the identifier only when it is
     * non-empty. On a JSONException, the object is returned with whatever fields were added before
     * the error.
     */
    private static JSONObject buildJsonObjectPayload(boolean inDev, String gcm_registration_id, AppObject app,
                                              String currentPackageName, String identifier) {
        JSONObject json = new JSONObject();
        try {
            json.put("token", gcm_registration_id);
            json.put("platform", (inDev) ? "GCM_SANDBOX" : "GCM");
            json.put("package_name", currentPackageName);
            if(app != null) {
                json.put("app_id", app.getAppId());
            }
            if (identifier != null && !identifier.equals("")) {
                json.put("identifier", identifier);
            }
            return json;
        } catch (JSONException e) {
            e.printStackTrace();
            return json;
        }
    }
}
