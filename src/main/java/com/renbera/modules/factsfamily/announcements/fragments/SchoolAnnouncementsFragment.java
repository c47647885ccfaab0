/*
 * Shows the school announcements list and passes a tapped announcement to
 * SchoolAnnouncementsViewModel as the selection. setupAdapter builds a vertical list whose adapter
 * is refilled whenever the view model's announcement list changes. populateData starts the fetch,
 * and its result reaches the screen only through that same observed list.
 */
package com.renbera.modules.factsfamily.announcements.fragments;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.renbera.modules.factsfamily.announcements.adapters.AnnouncementsAdapter;
import com.renbera.modules.factsfamily.announcements.viewmodel.SchoolAnnouncementsViewModel;
import com.renbera.modules.factsfamily.api.model.AnnouncementType;
import com.renbera.modules.factsfamily.api.model.SchoolAnnouncement;

import java.util.ArrayList;

import javax.inject.Inject;

public class SchoolAnnouncementsFragment extends BaseAnnouncementsFragment<SchoolAnnouncementsViewModel> {

    @Inject
    public SchoolAnnouncementsFragment() {
        // Shares the selection with the detail, also when the fragment manager recreates it.
        activityScopeViewModel = true;
    }

    /**
     * The announcement type is stored as the enum's ordinal under "announcementType", so reading
     * it back depends on AnnouncementType keeping its constant order.
     */
    public static SchoolAnnouncementsFragment newInstance() {
        SchoolAnnouncementsFragment fragment = new SchoolAnnouncementsFragment();
        Bundle args = new Bundle();
        args.putInt("announcementType", AnnouncementType.School.ordinal());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected Class<SchoolAnnouncementsViewModel> getViewModel() {
        return SchoolAnnouncementsViewModel.class;
    }

    @Override
    protected void setupAdapter() {
        dataBinding.recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getContext());
        dataBinding.recyclerView.setLayoutManager(layoutManager);
        // The cast on the lambda fixes the listener's type argument to SchoolAnnouncement. A tap
        // only records the selection in the view model and fetches nothing.
        mAdapter = new AnnouncementsAdapter<SchoolAnnouncement>(
                new ArrayList<>(), (AnnouncementsAdapter.OnItemClickListener<SchoolAnnouncement>) announcement -> viewModel.selectSchoolAnnouncement(announcement)
        );
        // Each emission replaces the adapter's rows with the new list, and using the fragment as
        // lifecycle owner stops updates once it is destroyed.
        viewModel.getSchoolAnnouncements().observe(this, items -> ((AnnouncementsAdapter)mAdapter).setAnnouncements(items));
        dataBinding.recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void populateData() {
        viewModel.fetchSchoolAnnouncements();
    }
}
