/*
 * Drives creation of a new end-user profile for the current app: onCreate hands the view an empty
 * EndUser bound to the form. onSaveClick validates it and runs an EndUserProfileUpdater create
 * task with any chosen pictures, and the updater's callbacks continue the flow. After a successful
 * create, an auth token is fetched for the new user and the profile is reloaded from
 * ProfileRepository by device identifier. The reload's outcome closes the progress dialog,
 * re-enables saving, posts EventBus events and picks the next screen.
 */
package com.renbera.modules.profile;

import android.content.Context;

import com.renbera.Events.ProfileScreenEvent;
import com.renbera.Events.ProfileUpdatedEvent;
import com.renbera.general.Aware3Application;
import com.renbera.general.Log;
import com.renbera.general.api.model.EndUser;
import com.renbera.helpers.Retrofit.RetrofitProvider;
import com.renbera.helpers.SharedPreferences.SharedPreferencesRepository;
import com.renbera.modules.appsearch.AppObject;
import com.renbera.tasks.AuthTokenRetriever;
import com.renbera.tasks.EndUserProfileUpdater;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;

public class ProfileCreatePresenter implements EndUserProfileUpdater.EndUserProfileUpdaterHandler, AuthTokenRetriever.AuthTokenRetrieverHandler, ProfileRepository.ProfileListener {
    private static final String TAG = "ProfileCreatePresenter";

    ProfileCreateContract.View view;
    AppObject currentApp;
    Context context;
    private ProfileRepository profileRepository;
    private SharedPreferencesRepository sharedPrefs;
    private boolean fromOnboarding;
    /**
     * The profile being edited. The view writes form fields and pictures into this same object,
     * and onGetProfileComplete replaces it with the reloaded copy.
     */
    private EndUser profile;

    ProfileCreatePresenter(ProfileCreateContract.View view, SharedPreferencesRepository sharedPrefs, RetrofitProvider retrofitProvider, AppObject currentApp, Context context, boolean fromOnboarding) {
        this.view = view;
        // The repository comes from getInstance instead of being built per presenter.
        this.profileRepository = ProfileRepository.getInstance(retrofitProvider);
        this.sharedPrefs = sharedPrefs;
        this.currentApp = currentApp;
        this.context = context;
        this.fromOnboarding = fromOnboarding;
    }

    public void onCreate() {
        // create a new empty profile
        this.profile = new EndUser();

        this.view.setProfile(profile);
    }

    public void onSaveClick() {
        Log.d(TAG, "Save button clicked");

        // Incomplete profiles never reach the network; the message from validateEndUser is shown
        // instead.
        if (profile.profileIsComplete()) {
            // disable the button while the task is running
            view.setSaveButtonEnabled(false);

            // Device and app ids are filled in just before sending, so the form never has to
            // supply them.
            profile.setDeviceId(this.sharedPrefs.getDeviceIdentifier());
            profile.setAppId(currentApp.getAppId());

            // show a progress dialog
            view.showProgressDialog("", "Creating...");

            EndUserProfileUpdater updaterTask = new EndUserProfileUpdater(EndUserProfileUpdater.TaskType.Create, currentApp, profile);
            updaterTask.setListener(this);

            // A picture is attached only when its flag is set and a bitmap exists, so a picture
            // removed after being chosen (flag false) is not uploaded.
            if (profile.isHasProfilePhoto() && profile.getSelectedProfilePhoto() != null) {
                updaterTask.setNewProfilePhoto(this.profile.getSelectedProfilePhoto());
            }

            if (profile.isHasCoverPhoto() && profile.getSelectedCoverPhoto() != null) {
                updaterTask.setNewCoverPhoto(this.profile.getSelectedCoverPhoto());
            }

            updaterTask.execute(context);
        } else {
            // No error dialog is shown once the host activity is finishing.
            if (!view.getActivity().isFinishing()) {
                String errorString = profile.validateEndUser();

                this.view.showErrorDialog(errorString);
                view.setSaveButtonEnabled(true);
            }
        }
    }

    /**
     * The picker opens at the stored birthdate when it parses, else at today's date, with today as
     * the latest selectable date.
     */
    public void onBirthdateClick() {
        // Get Current Date
        Calendar c = Calendar.getInstance();

        if (this.profile.getBirthDate() != null && this.profile.getBirthDate() != "") {
            try {
                // This is the same MM/dd/yyyy pattern onDateSet writes, so a date chosen earlier
                // reopens the picker on that date.
                DateFormat format = new SimpleDateFormat("MM/dd/yyyy");
                c.setTime(format.parse(this.profile.getBirthDate()));

            } catch ( ParseException e) {
                Log.e(TAG, "ERROR: Parse exception setting birthdate");
            }

            Date maxDate = new Date();

            this.view.showDatePickerDialog(c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH),
                    c.get(Calendar.YEAR), maxDate);
        } else {
            Date maxDate = new Date();
            c.setTime(maxDate);

            this.view.showDatePickerDialog(c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH),
                    c.get(Calendar.YEAR), maxDate);
        }
    }

    public void onDateSet(int year, int monthOfYear, int dayOfMonth) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");

        Calendar c = Calendar.getInstance();
        // monthOfYear is zero-based as in Calendar, so (1990, 0, 15) formats as 01/15/1990; the
        // time of day from getInstance is kept but the pattern drops it.
        c.set(year, monthOfYear, dayOfMonth);

        String dateString = dateFormat.format(c.getTime());

        // Stored on the profile and written to the text field separately, since the field is set
        // directly and not through the binding.
        this.profile.setBirthDate(dateString);
        this.view.setBirthdate(dateString);
    }

    @Override
    public void profileUpdaterDidCreateProfile(EndUserProfileUpdater sender, EndUser updatedProfile) {
        // Starts two requests without waiting for either: this token lookup, whose result
        // didRetrieveAuthToken stores, and the profile reload below, whose callbacks end the save
        // flow.
        AuthTokenRetriever authTokenRetriever = new AuthTokenRetriever(updatedProfile.getEndUserId(), currentApp.getAppId(), updatedProfile.getDeviceId());
        authTokenRetriever.setListener(this);

        // execute the auth token retriever asynchronously
        authTokenRetriever.execute(this.context);

        String deviceIdentifier = this.sharedPrefs.getDeviceIdentifier();
        // The reload is keyed by this device's identifier, the same value onSaveClick put on the
        // created profile.
        profileRepository.getProfile(deviceIdentifier, this);
    }

    @Override
    public void profileUpdaterDidUpdateProfile(EndUserProfileUpdater sender, EndUser updatedProfile) {
    }

    @Override
    public void profileUpdaterDidSendTextVerification(EndUserProfileUpdater sender, Boolean success) {
        if (success) {
            view.dismissDialogIfVisible();

            view.showAlertDialog("A verification text is on its way; touch the link to verify your phone number.");
        } else {
            // The failure message goes both to a dismissable dialog and to the host activity's
            // persistent error dialog, but only for a verification-text task.
            if (sender.getTaskType() == EndUserProfileUpdater.TaskType.VerificationText && !success) {
                this.view.showErrorDialog("We were unable to send a verification link to your phone number. Please make sure you entered a valid phone.");
                this.view.showPersistentErrorDialog("We were unable to send a verification link to your phone number. Please make sure you entered a valid phone.");
            }
        }
    }

    @Override
    public void profileUpdaterDidFailWithReason(EndUserProfileUpdater sender, Exception e) {
        // Closes the progress dialog and re-enables saving so the user can retry.
        view.dismissDialogIfVisible();

        this.view.showErrorDialog("We were unable to complete your request. Make sure you're connected to the internet and try again.");

        view.setSaveButtonEnabled(true);
    }

    @Override
    public void profileUpdaterDidDeleteProfile(EndUserProfileUpdater sender, EndUser deletedProfile) {
        // nothing happens here
    }

    @Override
    public void didRetrieveAuthToken(AuthTokenRetriever sender, String authToken) {
        // The token is stored on whatever app object the application reports as current when the
        // token arrives.
        Aware3Application appContext = (Aware3Application) context.getApplicationContext();
        AppObject app = appContext.getCurrentApp();
        app.setAuthToken(authToken);
    }

    @Override
    public void didFailToRetrieveAuthToken(AuthTokenRetriever sender) {
        // nothing happens here
    }

    @Override
    public void onGetProfileComplete(EndUser endUser) {
        view.dismissDialogIfVisible();
        view.setSaveButtonEnabled(true);

        // The reloaded copy replaces the local profile and is rebound to the form.
        this.profile = endUser;

        view.setProfile(endUser);

        EventBus.getDefault().post(new ProfileUpdatedEvent(this.profile));

        // Onboarding goes straight to the home screen; otherwise listeners are told to show the
        // update screen, and for listing apps the fragment swaps itself.
        if (fromOnboarding) {
            view.showHomeScreen();
        } else {
            EventBus.getDefault().post(new ProfileScreenEvent(ProfileScreenEvent.Screen.Update, profile));
            view.showUpdateScreenForListing();
        }

    }

    @Override
    public void onGetProfileFailed(String message) {
        Log.e(TAG, "Get profile failed: " + message);
        view.dismissDialogIfVisible();
        view.setSaveButtonEnabled(true);
        view.showErrorDialog("A network error occurred while attempting to refresh your profile. If the problem persists, contact your system administrator.");

        // Listeners are told to stay on the create screen, with the locally held profile, since
        // the reload returned none.
        EventBus.getDefault().post(new ProfileScreenEvent(ProfileScreenEvent.Screen.Create, profile));
    }

    @Override
    public void onGetProfileNotFound(String message) {
        // A missing profile is only logged and not reported to the user.
        Log.d(TAG, message);
        view.dismissDialogIfVisible();
        view.setSaveButtonEnabled(true);
        EventBus.getDefault().post(new ProfileScreenEvent(ProfileScreenEvent.Screen.Create, profile));
    }
}
