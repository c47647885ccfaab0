/*
 * Sets out the calls between the profile-creation screen and its logic. View covers dialogs, the
 * save button, filling in profile and birthdate fields, the birthdate picker and the screens shown
 * after saving, and Listener reports whether creating the profile succeeded.
 */
package com.renbera.modules.profile;

import androidx.fragment.app.FragmentActivity;

import com.renbera.general.api.model.EndUser;

import java.util.Date;

public interface ProfileCreateContract {

    interface View {

        FragmentActivity getActivity();

        void showHomeScreen();

        void showUpdateScreenForListing();

        void showProgressDialog(String title, String message);

        void dismissDialogIfVisible();

        void showAlertDialog(String message);

        void showErrorDialog(String message);

        void showPersistentErrorDialog(String message);

        void setSaveButtonEnabled(boolean enabled);

        void setProfile(EndUser profile);

        void setBirthdate(String birthdate);

        /**
         * The picker opens at the given month, day and year, and maxDate caps the latest date the
         * user can choose.
         */
        void showDatePickerDialog(int month, int day, int year, Date maxDate);
    }

    interface Listener {
        void onCreateProfileSuccess();

        void onCreateProfileFailed();
    }
}
