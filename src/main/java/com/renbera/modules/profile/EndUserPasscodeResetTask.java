/*
 * Asks the server to reset an end user's passcode and reports the outcome to a listener. The
 * constructor builds the request URL from the base URL, the current app's id and the given email.
 * doInBackground performs the request off the main thread and records the outcome in the timedOut
 * and error fields. onPostExecute reads those fields on the main thread and calls exactly one
 * listener method.
 */
package com.renbera.modules.profile;

import android.content.Context;
import android.os.AsyncTask;

import com.renbera.general.Aware3Application;
import com.renbera.general.CommonUtilities;
import com.renbera.general.Constants;
import com.renbera.modules.appsearch.AppObject;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;

public class EndUserPasscodeResetTask extends AsyncTask<String, Void, String> {

    URL url;
    Context context;
    PasscodeResetListener listener;
    String error = "";
    private boolean timedOut = false;

    EndUserPasscodeResetTask(final String email, final Context context,
                             PasscodeResetListener listener) {
        try {
            this.listener = listener;
            String url = Constants.getBaseUrl(context);
            AppObject currentApp = ((Aware3Application) context.getApplicationContext()).getCurrentApp();
            // The email goes into the id parameter exactly as passed, next to the app_id of the
            // application's current app.
            this.url = new URL(url + "api/user/reset?app_id=" + currentApp.getAppId() + "&id=" + email);
            this.context = context;
        } catch (MalformedURLException e) {
            CommonUtilities.logException(context, e);
        }
    }

    @Override
    protected String doInBackground(String... strings) {
        String response = "";

        // The flag is reset on each run, so a timeout left over from an earlier run is not
        // reported again.
        timedOut = false;
        // SocketTimeoutException and FileNotFoundException both extend IOException, so they must
        // be caught before the general IOException handler or they would never reach their own
        // branches.
        try {
            URLConnection connection = url.openConnection();
            // Connecting and reading each get 10 seconds; going past either limit throws
            // SocketTimeoutException.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);

            BufferedInputStream in = new BufferedInputStream(connection.getInputStream());
            try {
                // Each line is read without its line break and a "\n" is added back, so the
                // response always ends with a newline.
                BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"), 8);
                StringBuilder sb = new StringBuilder();
                String line = null;
                while ((line = reader.readLine()) != null) {
                    sb.append(line).append("\n");
                }
                response = sb.toString();
            } catch (IOException e) {
                CommonUtilities.logException(context, e);
                return null;
            }
        } catch (SocketTimeoutException e) {
            //We couldn't reach the server
            timedOut = true;
            return null;
        } catch (FileNotFoundException e) {
            // URLConnection over HTTP throws FileNotFoundException for a 404 response, which is
            // taken here to mean no matching user record.
            error = "An error occurred attempting to update your passcode: User record not found. Please contact your system administrator.";
            return null;
        } catch (IOException e) {
            CommonUtilities.logException(context, e);
            error = "An error occurred attempting to update your passcode: Network Error. Please contact your system administrator.";
            return null;
        }

        return response;
    }

    @Override
    protected void onPostExecute(String response) {
        super.onPostExecute(response);
        // A timeout is checked before any stored error message; when neither is set the reset
        // counts as successful, and the response text is not examined.
        if (timedOut) {
            listener.onPasscodeResetFailed("We're having trouble connecting. Please try again later. If " +
                    "the problem persists, contact your system administrator.");
            return;
        } else if (error != "") {
            listener.onPasscodeResetFailed(error);
            return;
        }
        listener.onPasscodeResetSuccessful();
    }
}
