/*
 * Lists the calls the profile presenter makes on its screen: progress display, dialogs, the header
 * title and the create or edit view.
 */
package com.renbera.modules.profile;

import com.renbera.general.api.model.EndUser;

public interface ProfileActivityContract {
    interface View {

        void showHomeScreen();

        void showProgress();

        void hideProgress();

        void showCreateProfileView();

        void showEditProfileView(EndUser profile);

        void showErrorDialog(String message);

        void showAlertDialog(String message);

        void setHeaderTitle();
    }
}
