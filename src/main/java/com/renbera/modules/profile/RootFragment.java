package com.renbera.modules.profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.renbera.general.R;

/**
 * Hosts a profile fragment inside a listing tab. The child fragments swap themselves in and out
 * of root_frame through this fragment's child fragment manager.
 */
public class RootFragment extends Fragment {

    private Fragment child;

    public static RootFragment newInstance(Fragment child) {
        RootFragment fragment = new RootFragment();
        fragment.child = child;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.root_fragment, container, false);
        if (child != null && savedInstanceState == null) {
            getChildFragmentManager().beginTransaction().replace(R.id.root_frame, child).commit();
        }
        return view;
    }
}
