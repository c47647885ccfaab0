/*
 * Holds one end user's profile and lets data-bound views follow it: each @Bindable getter is
 * paired with a setter that raises a change event through the generated BR id, so a bound view
 * refreshes when that field is set. populateFromJson fills the object from a raw JSON string,
 * turning missing or null keys into empty strings or false and reading the nested "pictures"
 * object into the photo URLs and flags. validateEndUser and profileIsComplete both judge
 * completeness by the same three fields: first name, last name and email. Bitmaps and the photo
 * URLs carry no Gson annotations.
 */
package com.renbera.general.api.model;

import android.graphics.Bitmap;
import android.view.View;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.renbera.general.BR;

import org.json.JSONException;
import org.json.JSONObject;

@JsonAdapter(EndUserDeserializer.class)
public class EndUser extends BaseObservable {


    @Expose
    @SerializedName("id")
    private String endUserId;

    @Expose(deserialize = false) // We force the appId property not to be included in EndUser deserialization, but to be included in serialization
    @SerializedName("app_id")
    private String appId;

    // Basic end-user details.
    // These variables have @Bindable getters so that bound views can track them.
    @Expose
    @SerializedName("first_name")
    private String firstName;

    @Expose
    @SerializedName("last_name")
    private String lastName;

    @Expose
    @SerializedName("phone")
    private String phoneNumber;

    @Expose
    @SerializedName("email")
    private String email;

    // Address details
    @Expose
    @SerializedName("street_one")
    private String streetAddress;

    @Expose
    @SerializedName("postal_code")
    private String postalCode;

    // Profile photo: a url string that points to the remote location of the photo
    private String profilePhotoUrl;

    // Cover photo: a url string that points to the remote location of the photo
    private String coverPhotoUrl;

    /**
     * populateFromJson sets this to true only when the "pictures" object has a "cover" key,
     * together with coverPhotoUrl.
     */
    @Expose
    @SerializedName("cover_photo")
    private boolean hasCoverPhoto;

    @Expose
    @SerializedName("profile_photo")
    private boolean hasProfilePhoto;

    // Device ID: a string that identifies the device
    @Expose
    @SerializedName("identifier")
    private String deviceId;

    // Whether the end user's phone number has been verified
    @Expose
    @SerializedName("phone_verified")
    private Boolean phoneVerified;

    // Whether the end user has a passcode
    @Expose
    @SerializedName("has_passcode")
    private boolean hasPasscode;

    // Users Birth Date
    @Expose
    @SerializedName("birthdate")
    private String birthDate;

    // User's headline
    @Expose
    @SerializedName("headline")
    private String headline;

    // Bitmaps of the end-user's selected profile and cover photo, only kept in memory
    private Bitmap selectedProfilePhoto;
    private Bitmap selectedCoverPhoto;

    // The Firebase token of the user
    // It is read from JSON but never written out in serialization
    @Expose(serialize = false)
    @SerializedName("firebase_token")
    private String firebaseToken;

    // The Firebase user of the end-user
    private String fireBaseUser;


    /**
     * Leaves every field null or false until the setters or populateFromJson fill it.
     */
    public EndUser() {
    }

    //  We use the following methods to set and track changes to the object's parameters.

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }


    @Bindable
    public String getFirstName() {
        return this.firstName;
    }

    /**
     * notifyPropertyChanged with BR.firstName tells bound views that getFirstName now has a new
     * value; without it they keep showing the old one.
     */
    public void setFirstName(String firstName) {
        this.firstName = firstName;
        notifyPropertyChanged(BR.firstName);
    }

    @Bindable
    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
        notifyPropertyChanged(BR.lastName);
    }

    @Bindable
    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
        notifyPropertyChanged(BR.phoneNumber);
    }

    @Bindable
    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
        notifyPropertyChanged(BR.email);
    }

    public String getEndUserId() {
        return endUserId;
    }

    public void setEndUserId(String endUserId) {
        this.endUserId = endUserId;
    }

    @Bindable
  public String getStreetAddress() {
        return streetAddress;
    }

    public void setStreetAddress(String streetAddress) {
        this.streetAddress = streetAddress;
        notifyPropertyChanged(BR.streetAddress);
    }

    @Bindable
    public String getPostalCode() {
        return postalCode;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
        notifyPropertyChanged(BR.postalCode);
    }

    public String getCoverPhotoUrl() {
        return coverPhotoUrl;
    }

    public void setCoverPhotoUrl(String coverPhotoUrl) {
        this.coverPhotoUrl = coverPhotoUrl;
    }

    public String getProfilePhotoUrl() {
        return profilePhotoUrl;
    }

    public void setProfilePhotoUrl(String profilePhotoUrl) {
        this.profilePhotoUrl = profilePhotoUrl;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public boolean isHasCoverPhoto() {
        return hasCoverPhoto;
    }

    public void setHasCoverPhoto(boolean hasCoverPhoto) {
        this.hasCoverPhoto = hasCoverPhoto;
    }

    public boolean isHasProfilePhoto() {
        return hasProfilePhoto;
    }

    public void setHasProfilePhoto(boolean hasProfilePhoto) {
        this.hasProfilePhoto = hasProfilePhoto;
    }

    public String getFirebaseToken() {
        return firebaseToken;
    }

    public void setFirebaseToken(String firebaseToken) {
        this.firebaseToken = firebaseToken;
    }

    public String getFireBaseUser() {
        return fireBaseUser;
    }

    public void setFireBaseUser(String fireBaseUser) {
        this.fireBaseUser = fireBaseUser;
    }

    /**
     * Returns the boxed value, which stays null until it is set; unboxing a null straight into a
     * boolean throws a NullPointerException.
     */
    public Boolean isPhoneVerified() {
        return phoneVerified;
    }

    public void setPhoneVerified(Boolean phoneVerified) {
        this.phoneVerified = phoneVerified;
    }

    public boolean isHasPasscode() {
        return hasPasscode;
    }

    public void setHasPasscode(boolean hasPasscode) {
        this.hasPasscode = hasPasscode;
    }

    @Bindable
    public String getBirthDate() {
        return birthDate;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
        notifyPropertyChanged(BR.birthDate);
    }

    @Bindable
    public String getHeadline() {
        return headline;
    }

    public void setHeadline(String headline) {
        this.headline = headline;
        notifyPropertyChanged(BR.headline);
    }

    public Bitmap getSelectedProfilePhoto() {
        return selectedProfilePhoto;
    }

    public void setSelectedProfilePhoto(Bitmap selectedProfilePhoto) {
        this.selectedProfilePhoto = selectedProfilePhoto;
    }

    public Bitmap getSelectedCoverPhoto() {
        return selectedCoverPhoto;
    }

    public void setSelectedCoverPhoto(Bitmap selectedCoverPhoto) {
        this.selectedCoverPhoto = selectedCoverPhoto;
    }

    @Bindable
    public int getHelpIconVisibility() {
        // GONE only when phoneVerified is non-null and true; null and false both give VISIBLE, so
        // an unknown state still shows the icon.
        return (phoneVerified != null && phoneVerified == true) ? View.GONE : View.VISIBLE;
    }

    @Bindable
    public int getResetPasscodeVisibility() {
        // VISIBLE only when the user has a passcode, GONE otherwise.
        return ( hasPasscode == true) ? View.VISIBLE : View.GONE;
    }


    /**
     * Parses the string and copies each known key through its setter, so bound views are notified.
     * Fields are set in the order written; if a JSONException is thrown partway, the fields
     * already set keep their new values and the later ones keep their old values. If the string is
     * not valid JSON, nothing changes.
     */
    public void populateFromJson(String endUserJsonInfo) {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(endUserJsonInfo);

            this.setEndUserId((jsonObject.has("id") && !jsonObject.isNull("id")) ? jsonObject.getString("id") : "");
            this.setFirstName((jsonObject.has("first_name") && !jsonObject.isNull("first_name")) ? jsonObject.getString("first_name") : "");
            this.setLastName((jsonObject.has("last_name") && !jsonObject.isNull("last_name")) ? jsonObject.getString("last_name") : "");
            this.setPhoneNumber((jsonObject.has("phone") && !jsonObject.isNull("phone")) ? jsonObject.getString("phone") : "");
            this.setEmail((jsonObject.has("email") && !jsonObject.isNull("email")) ? jsonObject.getString("email") : "");

            this.setStreetAddress((jsonObject.has("street_one") && !jsonObject.isNull("street_one")) ? jsonObject.getString("street_one") : "");
            this.setPostalCode((jsonObject.has("postal_code") && !jsonObject.isNull("postal_code")) ? jsonObject.getString("postal_code") : "");

            // Get the verified, has passcode, birthdate & headline
            this.setPhoneVerified((jsonObject.has("phone_verified") && !jsonObject.isNull("phone_verified")) ? (jsonObject.getInt("phone_verified") == 1) : false);
            // phone_verified above treats only the number 1 as verified: 1 gives true and 0 gives
            // false. has_passcode must be a JSON boolean or the text "true" or "false". A value
            // such as 1 throws here and ends the parse.
            this.setHasPasscode((jsonObject.has("has_passcode") && !jsonObject.isNull("has_passcode")) ? jsonObject.getBoolean("has_passcode") : false);
            this.setBirthDate((jsonObject.has("birthdate") && !jsonObject.isNull("birthdate")) ? jsonObject.getString("birthdate") : "");
            this.setHeadline((jsonObject.has("headline") && !jsonObject.isNull("headline")) ? jsonObject.getString("headline") : "");

            // Get the profile & cover picture and check
            if (jsonObject.has("pictures") && !jsonObject.isNull("pictures")) {

                // getString returns the nested object as JSON text, which is parsed again just
                // below. When "pictures" is absent or null, the photo URLs and flags keep whatever
                // values they had before.
                String pictureJsonStr = jsonObject.getString("pictures");

                if (pictureJsonStr != null) {
                    JSONObject picJsonObject = new JSONObject(pictureJsonStr);

                    // Get the Cover picture
                    if (!picJsonObject.has("cover")) {
                        this.coverPhotoUrl = "";
                        this.hasCoverPhoto = false;
                    } else {
                        // A "cover" key that holds JSON null still takes this branch, because only
                        // has() is checked here, unlike the top-level keys.
                        this.coverPhotoUrl = picJsonObject.getString("cover");
                        this.hasCoverPhoto = true;
                    }

                    // Get the Profile picture
                    if (!picJsonObject.has("profile")) {
                        this.profilePhotoUrl = "";
                        this.hasProfilePhoto = false;
                    } else {
                        this.profilePhotoUrl = picJsonObject.getString("profile");
                        this.hasProfilePhoto = true;
                    }
                }
            } // Pictures

            // Unlike the other strings, a missing token becomes null rather than "".
            this.setFirebaseToken((jsonObject.has("firebase_token") && !jsonObject.isNull("firebase_token")) ? jsonObject.getString("firebase_token"): null);

        } catch (JSONException e) {
            // The exception is only printed, so the caller gets no signal that parsing stopped
            // early.
            e.printStackTrace();

        }
    }


    /**
     * Returns "" when the profile is complete. Otherwise it returns the header followed by one
     * bullet line per empty field. For example, with the first name set, the last name null and
     * the email "", it gives "The following fields are required:\n• Last name\n• Email address".
     */
    public String validateEndUser() {
        if (profileIsComplete()) {
            return "";

        }else {
            String validationError = "The following fields are required:";

            // equalsIgnoreCase("") is true only for the empty string, so a value of just spaces
            // counts as filled in.
            if (firstName == null || firstName.equalsIgnoreCase("")) {
                validationError += "\n\u2022 First name";
            }

            if (lastName == null || lastName.equalsIgnoreCase("")) {
                validationError += "\n\u2022 Last name";
            }

            if (email == null || email.equalsIgnoreCase("")) {
                validationError += "\n\u2022 Email address";
            }

            return validationError;
        }
    }


    /**
     * Uses the same null-or-empty test as validateEndUser; if one changes, the other must change
     * with it, or an incomplete profile could return an empty error message.
     */
    public boolean profileIsComplete() {

        return (firstName != null &&  !firstName.equalsIgnoreCase("")) &&
                (lastName != null &&  !lastName.equalsIgnoreCase(""))  &&
                (email != null &&  !email.equalsIgnoreCase(""));
    }

}
