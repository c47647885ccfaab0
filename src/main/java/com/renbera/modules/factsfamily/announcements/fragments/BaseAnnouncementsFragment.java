/*
 * Base for the announcement list screens. It supplies the shared layout and, once the activity is
 * created, calls setupAdapter and then populateData, which each subclass implements.
 */
package com.renbera.modules.factsfamily.announcements.fragments;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.renbera.general.R;
import com.renbera.general.base.BaseFragment;
import com.renbera.general.databinding.AnnouncementsFragmentBinding;
import com.renbera.modules.factsfamily.announcements.viewmodel.AnnouncementsViewModel;

/**
 * A list of announcements: subclasses set up the adapter and start the fetch.
 */
public abstract class BaseAnnouncementsFragment<V extends AnnouncementsViewModel> extends BaseFragment<V, AnnouncementsFragmentBinding> {

    /**
     * Null here; a subclass assigns it, together with mAdapter, in setupAdapter.
     */
    protected RecyclerView.LayoutManager layoutManager;

    protected RecyclerView.Adapter mAdapter;

    @Override
    protected int getLayoutRes() {
        return R.layout.announcements_fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // setupAdapter runs first, so populateData can already use whatever adapter and layout
        // manager it assigned.
        setupAdapter();
        populateData();
    }

    protected abstract void setupAdapter();

    protected abstract void populateData();
}
