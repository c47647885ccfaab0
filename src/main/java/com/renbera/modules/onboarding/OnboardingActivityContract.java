package com.renbera.modules.onboarding;

import android.content.Context;

/**
 * Contract between the onboarding screen and its presenter.
 */
public interface OnboardingActivityContract {

    interface View {
        void setAdapter();

        void showHomeScreen();

        void showCreateProfileScreen();
    }

    interface Presenter {
        void onActivityCreated(Context context);

        void onDismissClicked();

        void onCreateProfileClicked();
    }
}
