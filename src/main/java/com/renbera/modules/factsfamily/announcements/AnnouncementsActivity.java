/*
 * Hosts the announcements screen: a header fragment, a tab strip bound to a pager of announcement
 * pages, and a navigation drawer. It obtains the class and school view models at activity scope,
 * so list pages and detail fragments that also ask for activity scope share the same selections.
 * When either selection changes while the activity is resumed, the matching detail fragment is
 * pushed into the host fragment of the visible page. Back presses are offered to those host
 * fragments before the activity handles them.
 */
package com.renbera.modules.factsfamily.announcements;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ExpandableListView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModelProviders;

import com.renbera.configuration.HomeInfo;
import com.renbera.di.scopes.Announcements;
import com.renbera.di.scopes.PerActivity;
import com.renbera.general.FragmentUtils;
import com.renbera.general.R;
import com.renbera.general.base.FeatureActivity;
import com.renbera.general.base.HostFragment;
import com.renbera.general.databinding.ActivityAnnouncementsBinding;
import com.renbera.general.fragments.HeaderFragment;
import com.renbera.modules.factsfamily.announcements.adapters.AnnouncementsFragmentAdapter;
import com.renbera.modules.factsfamily.announcements.fragments.ClassAnnouncementDetailFragment;
import com.renbera.modules.factsfamily.announcements.fragments.SchoolAnnouncementDetailFragment;
import com.renbera.modules.factsfamily.announcements.viewmodel.ClassAnnouncementsViewModel;
import com.renbera.modules.factsfamily.announcements.viewmodel.SchoolAnnouncementsViewModel;
import com.renbera.modules.factsfamily.api.AnnouncementsApiService;

import javax.inject.Inject;

@PerActivity
public class AnnouncementsActivity extends FeatureActivity<ActivityAnnouncementsBinding> {

    @Inject
    @Announcements
    AnnouncementsApiService apiService;

    AnnouncementsFragmentAdapter adapter;

    ClassAnnouncementsViewModel classAnnouncementsViewModel;
    SchoolAnnouncementsViewModel schoolAnnouncementsViewModel;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_announcements;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both view models come from this activity's ViewModelStore, so they survive a rotation
        // and keep the current selection across it.
        classAnnouncementsViewModel = ViewModelProviders.of(this, viewModelFactory).get(ClassAnnouncementsViewModel.class);
        schoolAnnouncementsViewModel = ViewModelProviders.of(this, viewModelFactory).get(SchoolAnnouncementsViewModel.class);

        headerFragment = new HeaderFragment();
        FragmentUtils.replaceFragment(this, headerFragment, R.id.header_container, false);
        // The home info held by the inherited view model must already have a value here, or the
        // setter call on it throws.
        final HomeInfo homeInfo = viewModel.getHomeInfo().getValue();
        homeInfo.setDark_accent_color("#65BA69");
        viewModel.getHomeInfo().setValue(homeInfo);
        setTitle(R.string.announcements_title);

        adapter = new AnnouncementsFragmentAdapter(getSupportFragmentManager());
        // Keeps one page on each side of the visible one alive, so switching back to a
        // neighbouring tab does not rebuild it.
        dataBinding.pager.setOffscreenPageLimit(1);
        // Linking the tab layout before the adapter is set still works, because the tab layout
        // listens for the pager's adapter and builds its tabs when one arrives.
        dataBinding.tabLayout.setupWithViewPager(dataBinding.pager);

        dataBinding.pager.setAdapter(adapter);
        // The detail opens in the host fragment of the tab currently shown. The lambda ignores its
        // argument because the detail reads the selection from the view model. A new observer also
        // receives an existing selection when the screen starts (after a rotation, whose restored
        // pages keep their details), so only a selection made on the resumed screen opens one.
        schoolAnnouncementsViewModel.getSelectedSchoolAnnouncement().observe(this, (announcement) -> {
            if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED))
                ((HostFragment)adapter.getItem(dataBinding.pager.getCurrentItem())).replaceFragment(SchoolAnnouncementDetailFragment.newInstance(), true);
        });

        // Every page the adapter returns must be a HostFragment, or the cast below throws.
        classAnnouncementsViewModel.getSelectedClassAnnouncement().observe(this, (announcement) -> {
            if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED))
                ((HostFragment)adapter.getItem(dataBinding.pager.getCurrentItem())).replaceFragment(ClassAnnouncementDetailFragment.newInstance(), true);
        });
    }

    @Override
    public void onBackPressed() {
        // Back goes to the host fragments first; the activity's default behaviour, normally
        // finishing, runs only when the call reports it was not handled.
        boolean didHandle = HostFragment.handleBackPressed(getSupportFragmentManager());

        if (!didHandle)
            super.onBackPressed();
    }

    @Override
    public DrawerLayout getNavigationDrawer() {
        return dataBinding.navigationDrawer;
    }

    @Override
    public ExpandableListView getNavigationList() {
        return dataBinding.navgationContent.rightDrawer;
    }

    /**
     * The title travels as a string extra, so the receiving side must read it with this same key.
     */
    public static Intent getActivityIntent(Context packageContext, String title) {
        Intent intent = new Intent(packageContext, AnnouncementsActivity.class);
        intent.putExtra("com.aware3.module.title", title);
        return intent;
    }

}
