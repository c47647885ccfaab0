/*
 * Runs create, update, delete or verification-text requests for an end user on a background
 * thread. The constructor fixes the task type and the "api/users/<appId>/" path, and getEndPoint
 * turns that path into a URL for the chosen type. doInBackground serializes the EndUser with Gson,
 * encrypts it, and posts it as multipart data with any optional photos. It then reads the user id
 * and "text_sent" flag from the JSON response. onPostExecute dispatches to the listener by task
 * type, or reports failure with the stored exception. The listener and photos must be set before
 * execute.
 */
package com.renbera.tasks;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renbera.general.CommonUtilities;
import com.renbera.general.Constants;
import com.renbera.general.Log;
import com.renbera.general.api.model.EndUser;
import com.renbera.helpers.EncryptionUtility;
import com.renbera.modules.appsearch.AppObject;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

/**
 * <h1>Async task for updating an EndUsers profile.</h1>
 */
public class EndUserProfileUpdater extends AsyncTask<Context, Integer, EndUser> {

    // region Properties/Constants

    private static final String TAG = EndUserProfileUpdater.class.getSimpleName();

    /**
     * Optional images that are attached as upload parts only when set before execute.
     */
    private Bitmap profilePhoto = null;
    private Bitmap coverPhoto = null;


    private AppObject app;
    private EndUser endUser;
    /**
     * Stays null until a response has been parsed; after that it is the "text_sent" value, or
     * false when the key is absent.
     */
    private Boolean textSent;
    /**
     * Keeps its trailing slash; the Create endpoint strips it off while the other endpoints append
     * to it.
     */
    private String resourceURI;

    public enum TaskType {
        Create,
        Update,
        Delete,
        VerificationText
    }

    public interface EndUserProfileUpdaterHandler {
        void profileUpdaterDidCreateProfile(EndUserProfileUpdater task, EndUser endUser);

        void profileUpdaterDidUpdateProfile(EndUserProfileUpdater task, EndUser endUser);

        void profileUpdaterDidDeleteProfile(EndUserProfileUpdater task, EndUser endUser);

        void profileUpdaterDidSendTextVerification(EndUserProfileUpdater task, Boolean sent);

        void profileUpdaterDidFailWithReason(EndUserProfileUpdater task, Exception exception);
    }

    private TaskType taskType;
    private EndUserProfileUpdaterHandler listener;
    /**
     * Holds the exception caught in doInBackground for the failure callback. It stays null when
     * the task fails because no Context was passed.
     */
    private Exception error;

    // endregion

    // region Initializers

    public EndUserProfileUpdater(TaskType taskType, AppObject app, EndUser endUser) {
        this.taskType = taskType;
        this.endUser = endUser;
        this.app = app;
        // Requires a non-null app. For example, app id "42" gives "api/users/42/".
        this.resourceURI = "api/users/" + app.getAppId() + "/";
    }

    // endregion

    @Override
    protected EndUser doInBackground(Context... params) {
        // Without a Context no request is made; onPostExecute then reports failure with a null
        // exception.
        if (params.length == 0) {
            return null;
        }
        Context context = params[0];
        String endPoint = getEndPoint(taskType, context);
        HttpClient httpClient = new DefaultHttpClient();
        try {
            HttpPost httpPost = new HttpPost(endPoint);

            // Save the data for the basic form/text fields to the request's body.
            Gson gson =  new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
            // Mutates the caller's EndUser so the serialized JSON carries the current app's id.
            this.endUser.setAppId(this.app.getAppId());
            String jsonText = gson.toJson(endUser);
            Log.d(TAG, "USER JSON: \n" + jsonText);

            String encrytpedPayload = EncryptionUtility.getInstance(context).encryptData(jsonText);
            HttpEntity entity = createHttpEntityUsing(encrytpedPayload);
            httpPost.setEntity(entity);

            // Execute the HTTP call for the request.
            HttpResponse response = httpClient.execute(httpPost);

            // The response body should contain a JSON string.
            HttpEntity resEntity = response.getEntity();
            // A negative (unknown) content length still proceeds to parsing. A missing or empty
            // body becomes an exception, which the catch block turns into a failure.
            if (resEntity == null || resEntity.getContentLength() == 0) {
                // TODO: consider retry?
                throw new Exception("HTTP Response does not contain a body!");
            }

            // Parse the response content for the end user id and the text sent flag.
            JSONObject jsonObject = parseResponseToJSON(resEntity);
            // The server's "id" is copied into the user for create, update and delete. A
            // verification request leaves the user unchanged.
            if (taskType == TaskType.Create || taskType == TaskType.Update
                    || taskType == TaskType.Delete) {
                this.endUser = parseJSONForEndUser(jsonObject, this.endUser);
            }
            // Read for every task type. A "text_sent" value that is neither a boolean nor
            // "true"/"false" makes getBoolean throw, which fails the whole task.
            this.textSent = parseJSONForTextSent(jsonObject, "text_sent");

            resEntity.consumeContent();

            // A non-null return is what selects the success branch in onPostExecute.
            return this.endUser;

        } catch (Exception exception) {
            // Stored before logging so onPostExecute can pass it to
            // profileUpdaterDidFailWithReason.
            error = exception;
            CommonUtilities.logException(context, exception);

            return null;
        } finally {
            // Shut down the HTTP connection, no need for it anymore
            httpClient.getConnectionManager().shutdown();
        }
    }

    @Override
    protected void onPostExecute(EndUser result) {
        super.onPostExecute(result);
        if (result != null) {
            // The listener is dereferenced without a null check, so setListener must have been
            // called.
            switch (this.taskType) {
                case Create:
                    listener.profileUpdaterDidCreateProfile(this, result);
                    break;
                case Update:
                    listener.profileUpdaterDidUpdateProfile(this, result);
                    break;
                case Delete:
                    listener.profileUpdaterDidDeleteProfile(this, result);
                    break;
                // VerificationText reports the text-sent flag, then falls into default, which does
                // nothing further.
                case VerificationText:
                    listener.profileUpdaterDidSendTextVerification(this, this.textSent);
                default:
                    break;
            }

            // Create and Update also report the text-sent flag after their own callback, so the
            // listener receives two calls for these types.
            if (taskType == TaskType.Create || taskType == TaskType.Update) {
                listener.profileUpdaterDidSendTextVerification(this, this.textSent);
            }
        }
        else {
            // The failure callback receives the exception stored by doInBackground.
            listener.profileUpdaterDidFailWithReason(this, error);
        }
    }

    // region Getters

    public TaskType getTaskType() { return this.taskType; }

    public AppObject getApp() {
        return this.app;
    }

    /**
     * After a successful create, update or delete, this is the same object, now carrying the
     * server-assigned id.
     */
    public EndUser getEndUser() {
        return this.endUser;
    }

    /**
     * Null until doInBackground has parsed a response.
     */
    public Boolean getTextSent() {
        return this.textSent;
    }

    // endregion

    // region Setters

    public void setListener(EndUserProfileUpdaterHandler listener) {
        this.listener = listener;
    }

    public void setNewProfilePhoto(Bitmap newProfilePhoto) {
        this.profilePhoto = newProfilePhoto;
    }

    public void setNewCoverPhoto(Bitmap newCoverPhoto) {
        this.coverPhoto = newCoverPhoto;
    }

    // endregion

    // region Helpers

    private EndUser parseJSONForEndUser(JSONObject jsonObject, EndUser endUser) throws Exception {
        // The id is set only when the response contains it; otherwise the user keeps whatever id
        // it already had.
        if (jsonObject.has("id") && jsonObject.getString("id") != null) {
            endUser.setEndUserId(jsonObject.getString("id"));
        }
        return endUser;
    }

    /**
     * A missing key yields false rather than null, so a parsed response always leaves textSent
     * non-null.
     */
    private boolean parseJSONForTextSent(JSONObject jsonObject, String textSentKey) throws Exception {
        if (jsonObject.has(textSentKey) && jsonObject.getString(textSentKey) != null) {
            return jsonObject.getBoolean(textSentKey);
        }
        else {
            return false;
        }
    }

    @NonNull
    private JSONObject parseResponseToJSON(HttpEntity resEntity) throws Exception {
        StringBuilder s = new StringBuilder();
        BufferedReader reader = new BufferedReader(
                new InputStreamReader(resEntity.getContent()), 65728);
        String line;
        while ((line = reader.readLine()) != null) {
            s.append(line);
        }

        // Throws if the body is not a JSON object, and doInBackground reports that as a failure.
        return new JSONObject(s.toString());
    }

    private HttpEntity createHttpEntityUsing(String encryptedPayload) {
        MultipartEntityBuilder builder = MultipartEntityBuilder.create();
        builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);

        builder.addTextBody("encrypted_payload", encryptedPayload);
        // The tag holds the filename of the last photo added. With both photos set, "cover.jpeg"
        // replaces "profile.jpeg", so only one tag part is sent.
        StringBody tag = null;

        if (profilePhoto != null) {
            ByteArrayBody profilePhotoBody = serializePhoto(profilePhoto, "profile.jpeg");
            // The profile photo goes in the "file" part and the cover photo in "file2".
            builder.addPart("file", profilePhotoBody);
            tag = new StringBody("profile.jpeg", ContentType.DEFAULT_TEXT);

        }
        if (coverPhoto != null) {
            ByteArrayBody coverPhotoBody = serializePhoto(coverPhoto, "cover.jpeg");
            builder.addPart("file2", coverPhotoBody);
            tag = new StringBody("cover.jpeg", ContentType.DEFAULT_TEXT);
        }
        // With no photos, no tag part is sent.
        if (tag != null) builder.addPart("tag", tag);
        return builder.build();
    }

    @NonNull
    private ByteArrayBody serializePhoto(Bitmap photo, String filename) {
        // Convert the photo to a byte array.
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // Compresses the whole bitmap in memory at JPEG quality 100 before sending it.
        photo.compress(Bitmap.CompressFormat.JPEG, 100, bos);
        byte[] data = bos.toByteArray();

        // Create a byte array body with the data for the request photo.
        return new ByteArrayBody(data, ContentType.create("image/jpeg"), filename);
    }

    @Nullable
    private String createJSONBodyUsing(AppObject app, EndUser endUser) throws Exception {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("app_id", app.getAppId());
        jsonObject.put("first_name", endUser.getFirstName());
        jsonObject.put("last_name", endUser.getLastName());
        jsonObject.put("phone", endUser.getPhoneNumber());
        jsonObject.put("email", endUser.getEmail());
        jsonObject.put("street_one", endUser.getStreetAddress());
        jsonObject.put("postal_code", endUser.getPostalCode() == null ? JSONObject.NULL : endUser.getPostalCode());
        jsonObject.put("identifier", endUser.getDeviceId());
        jsonObject.put("cover_photo", endUser.isHasCoverPhoto());
        jsonObject.put("profile_photo", endUser.isHasProfilePhoto());
        jsonObject.put("birthdate", endUser.getBirthDate());
        jsonObject.put("headline", endUser.getHeadline());

        return jsonObject.toString();
    }

    @Nullable
    private String getEndPoint(TaskType taskType, Context context) {
        String endPoint = null;
        String baseUrl = Constants.getBaseUrl(context);
        switch (taskType) {
            case Create:
                endPoint = baseUrl +
                        this.resourceURI.substring(0, this.resourceURI.length() - 1);
                break;
            case Update:
                endPoint = baseUrl + this.resourceURI + this.endUser.getEndUserId() + "/edit";
                break;
            case Delete:
                endPoint = baseUrl + this.resourceURI + "identifier/" + this.endUser.getDeviceId() + "/delete";
                break;
            case VerificationText:
                endPoint = baseUrl +  this.resourceURI + this.endUser.getEndUserId() + "/verify";
                break;
            default:
                break;
        }
        return endPoint;
    }

    // endregion
}
