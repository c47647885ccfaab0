/*
 * Lists the callbacks a profile edit screen gives its presenter: dialogs, button state, the bound
 * profile, birthdate entry, the interests section and navigation. Listener declares no methods.
 */
package com.renbera.modules.profile;

import androidx.fragment.app.FragmentActivity;

import com.renbera.general.api.model.EndUser;

import java.util.Date;

public interface ProfileEditContract {

    public interface View {
        void showProgressDialog(String title, String msg);
        void dismissDialogIfVisible();
        void showErrorDialog(String message);
        void setSaveButtonEnabled(boolean enabled);
        void showAlertDialog(String message);
        void setProfile(EndUser endUser);
        void setUpdateButtonEnabled(boolean enabled);
        /**
         * Arguments arrive as month, day, year. maxDate is the latest date the picker allows.
         */
        void showDatePickerDialog(int month, int day, int year, Date maxDate);
        void setBirthdate(String dateText);
        void showMyInterests(boolean show);
        void navigateToInterestsScreen();
        void showCreateScreenForListing();
        FragmentActivity getActivity();
    }
    public interface Listener {

    }
}
