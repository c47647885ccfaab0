/*
 * Drives the profile edit screen: it reacts to user actions from the view, edits the shared
 * EndUser in memory, and starts background tasks for save, delete and passcode reset. Results come
 * back through the updater, auth-token, passcode and repository callbacks, which close the
 * progress dialog, refresh the view and post EventBus events. After a successful update, the
 * profile is fetched again by device id, and that server copy replaces the one held here. The save
 * button is turned off while a save runs and turned back on by most of the callbacks that follow.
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
import com.renbera.modules.chat.ChatManager;
import com.renbera.tasks.AuthTokenRetriever;
import com.renbera.tasks.EndUserProfileUpdater;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;

public class ProfileEditPresenter implements
        ProfileEditContract.Listener,
        EndUserProfileUpdater.EndUserProfileUpdaterHandler,
        AuthTokenRetriever.AuthTokenRetrieverHandler,
        PasscodeResetListener,
        ProfileRepository.ProfileListener {

    public static final String TAG = ProfileEditPresenter.class.getSimpleName();
    final Calendar calendar = Calendar.getInstance();
    /**
     * The year is ten years before the current year, read once when the presenter is built; month
     * 0 is January in Calendar's zero-based months.
     */
    final int mYear = calendar.get(Calendar.YEAR) - 10;
    final int mMonth = 0;
    final int mDay = 1;
    EndUser profile;
    ProfileEditContract.View view;
    AppObject currentApp;
    Context context;
    private ProfileRepository profileRepository;
    private SharedPreferencesRepository sharedPrefs;

    /**
     * The repository is a process-wide singleton, so the retrofitProvider passed here only takes
     * effect if no repository exists yet.
     */
    ProfileEditPresenter(EndUser profile, SharedPreferencesRepository sharedPrefs, RetrofitProvider retrofitProvider, ProfileEditContract.View view, AppObject currentApp, Context context) {
        this.profile = profile;
        this.sharedPrefs = sharedPrefs;
        this.view = view;
        this.currentApp = currentApp;
        this.context = context;
        profileRepository = ProfileRepository.getInstance(retrofitProvider);
    }

    public void onCreate() {
        view.setProfile(profile);
    }

    /**
     * If parsing fails, the calendar keeps the current time, so the picker opens at today. Both
     * branches pass today as the maximum date, and the month passed is Calendar's zero-based
     * value.
     */
    public void onBirthdateClick() {
        Calendar calendar = Calendar.getInstance();
        if (profile.getBirthDate() != null && !profile.getBirthDate().isEmpty()) {
            try {
                // the picker starts at the stored birthdate, in the form onDateSet stores
                calendar.setTime(new SimpleDateFormat("MM/dd/yyyy").parse(profile.getBirthDate()));
            } catch (ParseException e) {
                Log.e(TAG, "ERROR: Parse exception setting birthdate");
            }
            Date maxDate = new Date();
            view.showDatePickerDialog(calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.YEAR), maxDate);
        } else {
            calendar.setTime(new Date());
            Date maxDate = new Date();
            view.showDatePickerDialog(calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.YEAR), maxDate);
        }
    }

    /**
     * The month is zero-based, as Calendar.set expects, so a month of 0 is formatted as "01". The
     * new value only changes the in-memory profile until a save sends it.
     */
    public void onDateSet(int year, int month, int dayOfMonth) {
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
        Calendar dateSetTime = Calendar.getInstance();
        dateSetTime.set(year, month, dayOfMonth);
        String formattedDateString = sdf.format(dateSetTime.getTime());
        profile.setBirthDate(formattedDateString);
        view.setBirthdate(formattedDateString);
    }

    public void onSaveClick() {
        if (profile.profileIsComplete()) {
            // Turning the button off stops a second tap from starting another update while one is
            // running. The create, update, delete and failure callbacks turn it back on.
            view.setSaveButtonEnabled(false);
            view.showProgressDialog("", "Updating Profile...");
            profile.setDeviceId(sharedPrefs.getDeviceIdentifier());
            EndUserProfileUpdater updater = new EndUserProfileUpdater(EndUserProfileUpdater.TaskType.Update, currentApp, profile);
            updater.setListener(this);

            // A photo goes with the update only when its has-photo flag is set and a selected
            // photo exists.
            if (profile.isHasProfilePhoto() && profile.getSelectedProfilePhoto() != null) {
                updater.setNewProfilePhoto(profile.getSelectedProfilePhoto());
            }

            if (profile.isHasCoverPhoto() && profile.getSelectedCoverPhoto() != null) {
                updater.setNewCoverPhoto(profile.getSelectedCoverPhoto());
            }

            updater.execute(context);
        } else if (!view.getActivity().isFinishing()) {
            String validationString = profile.validateEndUser();
            view.showErrorDialog(validationString);
            view.setSaveButtonEnabled(true);
        }
    }

    /**
     * Nothing is confirmed and the save button is left alone; the device id is refreshed before
     * the delete is sent.
     */
    public void onDeleteClick() {
        view.showProgressDialog("", "Deleting Profile...");
        profile.setDeviceId(sharedPrefs.getDeviceIdentifier());
        EndUserProfileUpdater updater = new EndUserProfileUpdater(EndUserProfileUpdater.TaskType.Delete, currentApp, profile);
        updater.setListener(this);
        updater.execute(context);
    }

    public void onHelpClick() {
        view.showAlertDialog("Looks like your phone number is not verified. Make sure you have entered the correct mobile number and touch the Update Profile button to verify your phone number.");
    }

    public void onResetPasscodeClick() {
        view.showProgressDialog("", "Submitting...");
        // The progress dialog opened here is closed by onPasscodeResetFailed or
        // onPasscodeResetSuccessful.
        new EndUserPasscodeResetTask(profile.getEndUserId(), context, this).execute();
    }

    public void onInterestsClick() {
        view.navigateToInterestsScreen();
    }

    /**
     * EndUserProfileUpdaterHandler delegate methods
     **/

    @Override
    public void profileUpdaterDidCreateProfile(EndUserProfileUpdater updater, EndUser profile) {
        // Listeners get the server's profile, but the presenter's own field keeps the profile that
        // was sent.
        view.dismissDialogIfVisible();
        EventBus.getDefault().post(new ProfileUpdatedEvent(profile));
        view.setProfile(profile);
        view.setSaveButtonEnabled(true);

        // fetch/set the authToken from the server
        AuthTokenRetriever retriever = new AuthTokenRetriever(profile.getEndUserId(), currentApp.getAppId(), profile.getDeviceId());
        retriever.setListener(this);
        retriever.execute(context);
        EventBus.getDefault().post(new ProfileScreenEvent(ProfileScreenEvent.Screen.Update, profile));
    }

    @Override
    public void profileUpdaterDidUpdateProfile(EndUserProfileUpdater updater, final EndUser profile) {
        view.dismissDialogIfVisible();
        view.setProfile(profile);
        view.setSaveButtonEnabled(true);
        String deviceId = sharedPrefs.getDeviceIdentifier();
        profileRepository.getProfile(deviceId, this);
    }

    @Override
    public void profileUpdaterDidDeleteProfile(EndUserProfileUpdater updater, EndUser profile) {
        view.dismissDialogIfVisible();
        // After a delete, a blank EndUser replaces the profile here, in the view and in both
        // events, and local chat is cleared.
        EndUser emptyUser = new EndUser();
        this.profile = emptyUser;
        EventBus.getDefault().post(new ProfileUpdatedEvent(emptyUser));
        view.setProfile(emptyUser);
        view.setSaveButtonEnabled(true);
        EventBus.getDefault().post(new ProfileScreenEvent(ProfileScreenEvent.Screen.Create, emptyUser));
        view.showCreateScreenForListing();
        ChatManager.getInstance(context).clearChat();
    }

    @Override
    public void profileUpdaterDidSendTextVerification(EndUserProfileUpdater updater, Boolean success) {
        // Only the success branch closes the progress dialog. A failure shows an error only when
        // the updater's task type is VerificationText.
        if (success) {
            view.dismissDialogIfVisible();
            view.showAlertDialog("A verification text is on its way; touch the link to verify your phone number.");
        } else if (updater.getTaskType() == EndUserProfileUpdater.TaskType.VerificationText && !success) {
            view.showErrorDialog("We were unable to send a verification link to your phone number. Please make sure you entered a valid phone.");
        }
    }

    @Override
    public void profileUpdaterDidFailWithReason(EndUserProfileUpdater updater, Exception exception) {
        // The same connectivity message is shown for any exception.
        view.dismissDialogIfVisible();
        view.showErrorDialog("We were unable to complete your request. Make sure you're connected to the internet and try again.");
        view.setSaveButtonEnabled(true);
    }

    /**
     * AuthTokenRetrieverHandler delegate methods
     **/

    // set the returned authToken in Aware3Application
    @Override
    public void didRetrieveAuthToken(AuthTokenRetriever authTokenRetriever, String authToken) {
        ((Aware3Application) context.getApplicationContext()).getCurrentApp().setAuthToken(authToken);
    }

    @Override
    public void didFailToRetrieveAuthToken(AuthTokenRetriever authTokenRetriever) {

    }

    @Override
    public void onPasscodeResetFailed(String errorMessage) {
        view.dismissDialogIfVisible();
        // The error message from the reset task is shown as given.
        view.showAlertDialog(errorMessage);
    }

    @Override
    public void onPasscodeResetSuccessful() {
        view.dismissDialogIfVisible();
        view.showAlertDialog("Check your email to complete the giving passcode reset process.");
    }

    /**
     * Besides a delete, this is the only place the presenter's profile field is replaced. Later
     * saves send this server copy.
     */
    @Override
    public void onGetProfileComplete(EndUser profile) {
        view.dismissDialogIfVisible();
        view.setSaveButtonEnabled(true);
        this.profile = profile;
        view.setProfile(profile);
        EventBus.getDefault().post(new ProfileUpdatedEvent(profile));
    }

    @Override
    public void onGetProfileFailed(String message) {
        Log.e(TAG, "Get profile failed: " + message);
        view.dismissDialogIfVisible();
        view.setSaveButtonEnabled(true);
        view.showErrorDialog("A network error occurred while attempting to refresh your profile. If the problem persists, contact your system administrator.");
    }

    @Override
    public void onGetProfileNotFound(String message) {
        // No error is shown when the profile is not found. A Create screen event is posted with
        // the current profile instead.
        Log.d(TAG, message);
        view.dismissDialogIfVisible();
        view.setSaveButtonEnabled(true);
        EventBus.getDefault().post(new ProfileScreenEvent(ProfileScreenEvent.Screen.Create, profile));
    }

    public void onCreateView() {
        // Interests are hidden only for one specific app build
        if("com.example.app.alpha".equals("com.example.app.beta_646") && Aware3Application.getAppContext().getCurrentListing() != null) {
            view.showMyInterests(false);
        }
    }
}
