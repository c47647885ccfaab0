package com.renbera.modules.onboarding;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * The two onboarding pages: the welcome page, then the create-profile page.
 */
public class OnboardingPagerAdapter extends FragmentPagerAdapter {

    private final OnboardingActivityContract.Presenter presenter;

    public OnboardingPagerAdapter(FragmentManager fm, OnboardingActivityContract.Presenter presenter) {
        super(fm);
        this.presenter = presenter;
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return WelcomeFragment.newInstance(presenter);
        }
        return WelcomeActionFragment.newInstance(presenter);
    }

    @Override
    public int getCount() {
        return 2;
    }
}
