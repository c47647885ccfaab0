/*
 * Class tab of the announcements pager: a RecyclerView whose rows come from the class view model's
 * LiveData and whose taps set the selected class announcement, which the activity observes to open
 * the detail.
 */
package com.renbera.modules.factsfamily.announcements.fragments;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.renbera.general.databinding.AnnouncementsFragmentBinding;
import com.renbera.modules.factsfamily.announcements.adapters.AnnouncementsAdapter;
import com.renbera.modules.factsfamily.announcements.viewmodel.ClassAnnouncementsViewModel;
import com.renbera.modules.factsfamily.api.model.AnnouncementType;
import com.renbera.modules.factsfamily.api.model.ClassAnnouncement;

import java.util.ArrayList;

import javax.inject.Inject;

public class ClassAnnouncementsFragment extends BaseAnnouncementsFragment<ClassAnnouncementsViewModel> {

    @Inject
    public ClassAnnouncementsFragment() {
        // Shares the selection with the detail, also when the fragment manager recreates it.
        activityScopeViewModel = true;
    }

    public static ClassAnnouncementsFragment newInstance() {
        ClassAnnouncementsFragment fragment = new ClassAnnouncementsFragment();

        Bundle args = new Bundle();
        // The type travels as its ordinal in the arguments, which survive when the fragment
        // manager recreates the fragment.
        args.putInt("announcementType", AnnouncementType.Class.ordinal());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected Class<ClassAnnouncementsViewModel> getViewModel() {
        return ClassAnnouncementsViewModel.class;
    }

    @Override
    protected void setupAdapter() {
        // Content changes do not resize the RecyclerView, so it can skip a full layout pass when
        // items change.
        dataBinding.recyclerView.setHasFixedSize(true);

        layoutManager = new LinearLayoutManager(getContext());
        dataBinding.recyclerView.setLayoutManager(layoutManager);
        // The adapter starts empty; rows appear once the LiveData observed next delivers a list.
        mAdapter = new AnnouncementsAdapter<>(new ArrayList<>(), (AnnouncementsAdapter.OnItemClickListener<ClassAnnouncement>) classAnnouncement -> viewModel.selectClassAnnouncement(classAnnouncement));
        // The cast to the raw adapter type is needed to reach setAnnouncements on the inherited
        // field; each delivered list replaces the one shown.
        viewModel.getClassAnnouncements().observe(this, (announcements) -> ((AnnouncementsAdapter)mAdapter).setAnnouncements(announcements));
        dataBinding.recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void populateData() {
        // The fetched list reaches the screen only through the observer set up in setupAdapter.
        viewModel.fetchClassAnnouncements();
    }

}
