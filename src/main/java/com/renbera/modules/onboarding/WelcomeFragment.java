package com.renbera.modules.onboarding;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.renbera.general.databinding.FragmentWelcomeBinding;

/**
 * First onboarding page, with a dismiss button.
 */
public class WelcomeFragment extends Fragment {

    private OnboardingActivityContract.Presenter presenter;

    public static WelcomeFragment newInstance(OnboardingActivityContract.Presenter presenter) {
        WelcomeFragment fragment = new WelcomeFragment();
        fragment.presenter = presenter;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FragmentWelcomeBinding binding = FragmentWelcomeBinding.inflate(inflater, container, false);
        binding.setPresenter(presenter);
        return binding.getRoot();
    }
}
