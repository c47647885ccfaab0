/*
 * Fetches an auth token for an end user off the main thread. doInBackground builds a JSON object
 * of app, user and device ids, encrypts it with EncryptionUtility, and posts it as a single
 * multipart text field to the base URL plus the token path. It then reads "authToken" from the
 * JSON response. onPostExecute reports a non-empty token as success and anything else as failure.
 * It calls the listener without a null check, so setListener must be called before execute.
 */
package com.renbera.tasks;

import android.content.Context;
import android.os.AsyncTask;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renbera.general.CommonUtilities;
import com.renbera.general.Constants;
import com.renbera.helpers.EncryptionUtility;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

/**
 * <h1>Async task for requesting to retrieve an auth token for an EndUser.</h1>
 */
public class AuthTokenRetriever extends AsyncTask<Context, Integer, String> {

    // region Constants

    private static String AUTH_ENDPOINT = "api/v1/auth/token";

    // endregion

    // region Properties

    private String endUserId;
    /**
     * Passed to the constructor, and sent as "device_identifier" together with the app and user
     * ids.
     */
    private String deviceIdentifier;
    private String appId;

    /**
     * Callbacks run on the main thread from onPostExecute, with exactly one of the two called per
     * completed task.
     */
    public interface AuthTokenRetrieverHandler {
        void didRetrieveAuthToken(AuthTokenRetriever task, String authToken);

        void didFailToRetrieveAuthToken(AuthTokenRetriever task);
    }

    private AuthTokenRetrieverHandler listener;

    // endregion

    // region Initializers

    public AuthTokenRetriever(String endUserId, String appId, String deviceIdentifier) {
        // The constructor's argument order is user id, app id, device id, which differs from the
        // order of the JSON fields.
        this.endUserId = endUserId;
        this.appId = appId;
        this.deviceIdentifier = deviceIdentifier;
    }

    // endregion

    @Nullable
    @Override
    protected String doInBackground(Context... params) {
        // Without a Context no request is made, and the null result leads to the failure callback.
        if (params.length == 0) {
            return null;
        }

        Context context = params[0];
        String endPoint = getEndPoint(context);
        // A new client is created for each run, and the finally block shuts its connection manager
        // down whatever the outcome.
        HttpClient httpClient = new DefaultHttpClient();
        try {
            HttpPost httpPost = new HttpPost(endPoint);

            // Save the data for the basic form/text fields to the request's body.
            String jsonText = createJSONBodyUsing(endUserId, appId, deviceIdentifier);
            // Only the encrypted form of the JSON is sent; the plaintext never goes into the
            // request.
            String encryptedText = EncryptionUtility.getInstance(context).encryptData(jsonText);
            HttpEntity entity = createHttpEntityFrom(encryptedText);
            httpPost.setEntity(entity);

            // Execute the HTTP call for the request.
            HttpResponse response = httpClient.execute(httpPost);

            // The response body should contain a JSON string.
            HttpEntity resEntity = response.getEntity();
            // getContentLength returns a negative value when the length is unknown (for example, a
            // chunked response). Such a body still goes on to parsing; only a missing or
            // explicitly empty body fails here.
            if (resEntity == null || resEntity.getContentLength() == 0) {
                // TODO: consider retry?
                return null;
            }

            // Parse the response content for the auth token.
            String authToken = parseResponseForAuthToken(resEntity, "authToken");
            // Releases the response stream once the token has been read.
            resEntity.consumeContent();

            // Return the resulting auth token (null if not found in response)
            return authToken;
        } catch (Exception exception) {
            // Network, encryption and JSON parsing errors all end here. They are logged and turned
            // into a null result, which triggers the failure callback.
            CommonUtilities.logException(context, exception);
            return null;
        } finally {
            // Shut down the HTTP connection, no need for it anymore
            httpClient.getConnectionManager().shutdown();
        }
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // An empty-string token is treated the same as no token.
        if (result != null && !result.isEmpty()) {
            listener.didRetrieveAuthToken(this, result);
        }
        else {
            listener.didFailToRetrieveAuthToken(this);
        }
    }

    public void setListener(AuthTokenRetrieverHandler listener) {
        this.listener = listener;
    }

    @NonNull
    private String getEndPoint(Context context) {
        // Plain concatenation of the base URL and the relative path; no separator is inserted
        // between them.
        return Constants.getBaseUrl(context) + AUTH_ENDPOINT;
    }

    @Nullable
    private String createJSONBodyUsing(String endUserId, String appId, String deviceId) throws Exception {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("app_id", appId);
        jsonObject.put("end_user_id", endUserId);
        jsonObject.put("device_identifier", deviceId);

        return jsonObject.toString();
    }

    private HttpEntity createHttpEntityFrom(String encryptedPayload) {
        MultipartEntityBuilder builder = MultipartEntityBuilder.create();
        // BROWSER_COMPATIBLE mode writes the multipart body in the form browsers use for file
        // uploads.
        builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);

        builder.addTextBody("encrypted_payload", encryptedPayload);

        return builder.build();
    }

    @Nullable
    private String parseResponseForAuthToken(HttpEntity resEntity, String authTokenKey) throws Exception {
        StringBuilder s = new StringBuilder();
        // Lines are joined without newlines, which is harmless for JSON but drops any line breaks
        // inside the body.
        BufferedReader reader = new BufferedReader(
                new InputStreamReader(resEntity.getContent()), 65728);
        String line;
        while ((line = reader.readLine()) != null) {
            s.append(line);
        }

        JSONObject jsonObject = new JSONObject(s.toString());
        // A missing key or a JSON null both yield null, which onPostExecute reports as a failure.
        if (jsonObject.has(authTokenKey) && !jsonObject.isNull(authTokenKey)) {
            return jsonObject.getString(authTokenKey);
        }
        else {
            return null;
        }
    }
}
