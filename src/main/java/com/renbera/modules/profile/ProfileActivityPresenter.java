/*
 * Loads the end user's profile and decides whether the screen shows the edit or the create view.
 * init sets the header, shows progress and asks the repository for the profile keyed by the device
 * identifier. The repository reports back through one of three ProfileListener methods, and each
 * of them hides the progress shown in init. A found profile opens the edit view, while a not-found
 * or failed lookup opens the create view.
 */
package com.renbera.modules.profile;

import com.renbera.general.Log;
import com.renbera.general.api.model.EndUser;
import com.renbera.helpers.Retrofit.RetrofitProvider;
import com.renbera.helpers.SharedPreferences.SharedPreferencesRepository;

import java.lang.ref.WeakReference;

public class ProfileActivityPresenter implements ProfileRepository.ProfileListener {

    private static final String TAG = "ProfileActivityPresenter";
    private WeakReference<ProfileRepository> profileRepository;
    private WeakReference<SharedPreferencesRepository> sharedPrefs;
    private ProfileActivityContract.View view;
    private EndUser profile;

    ProfileActivityPresenter(final ProfileActivityContract.View view,
                             SharedPreferencesRepository sharedPrefs, RetrofitProvider retrofit) {
        this.view = view;
        // The repository comes from the shared ProfileRepository instance built with the given
        // Retrofit provider, and it is held through a weak reference.
        profileRepository = new WeakReference<>(ProfileRepository.getInstance(retrofit));
        this.sharedPrefs = new WeakReference<>(sharedPrefs);
    }

    public void init() {
        view.setHeaderTitle();

        view.showProgress();
        // The device identifier from shared preferences serves as the end user id in the profile
        // request.
        final String endUserId = sharedPrefs.get().getDeviceIdentifier();
        profileRepository.get().getProfile(endUserId, this);
    }

    @Override
    public void onGetProfileComplete(final EndUser profile) {
        view.hideProgress();

        // The loaded profile is kept on the presenter after being handed to the edit view.
        this.profile = profile;
        view.showEditProfileView(this.profile);
    }

    @Override
    public void onGetProfileFailed(final String message) {
        Log.e(TAG, "Get profile failed: " + message);

        view.hideProgress();

        final String errorMessage = "A network error occurred while attempting to retrieve your profile. If the problem persists, contact your system administrator.";
        view.showErrorDialog(errorMessage);

        // Even after a network failure the create view is shown, right after the error dialog.
        view.showCreateProfileView();
    }

    @Override
    public void onGetProfileNotFound(final String message) {
        Log.d(TAG, message);

        view.hideProgress();

        view.showCreateProfileView();
    }

    @Override
    public void finalize() {
        // Drops the view reference when the presenter is finalized.
        this.view = null;
    }
}
