package com.renbera.modules.onboarding;

import android.content.Context;

/**
 * Sets up the onboarding pages and sends the page buttons to the home or profile screen.
 */
public class OnboardingActivityPresenter implements OnboardingActivityContract.Presenter {

    private final OnboardingActivityContract.View view;

    public OnboardingActivityPresenter(OnboardingActivityContract.View view) {
        this.view = view;
    }

    @Override
    public void onActivityCreated(Context context) {
        view.setAdapter();
    }

    @Override
    public void onDismissClicked() {
        view.showHomeScreen();
    }

    @Override
    public void onCreateProfileClicked() {
        view.showCreateProfileScreen();
    }
}
