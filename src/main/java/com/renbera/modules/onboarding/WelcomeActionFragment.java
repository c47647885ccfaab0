package com.renbera.modules.onboarding;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.renbera.general.databinding.FragmentWelcomeActionBinding;

/**
 * Second onboarding page, offering to create a profile or to dismiss.
 */
public class WelcomeActionFragment extends Fragment {

    private OnboardingActivityContract.Presenter presenter;

    public static WelcomeActionFragment newInstance(OnboardingActivityContract.Presenter presenter) {
        WelcomeActionFragment fragment = new WelcomeActionFragment();
        fragment.presenter = presenter;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FragmentWelcomeActionBinding binding = FragmentWelcomeActionBinding.inflate(inflater, container, false);
        binding.setPresenter(presenter);
        return binding.getRoot();
    }
}
