/*
 * Makes the four announcement fragments injectable: the school and class lists and their two
 * detail screens. For each @ContributesAndroidInjector method, Dagger creates a subcomponent for
 * the returned fragment type and registers its injector factory under that fragment class.
 */
package com.renbera.di.modules.announcements;

import com.renbera.modules.factsfamily.announcements.fragments.ClassAnnouncementDetailFragment;
import com.renbera.modules.factsfamily.announcements.fragments.ClassAnnouncementsFragment;
import com.renbera.modules.factsfamily.announcements.fragments.SchoolAnnouncementDetailFragment;
import com.renbera.modules.factsfamily.announcements.fragments.SchoolAnnouncementsFragment;

import dagger.Module;
import dagger.android.ContributesAndroidInjector;

/**
 * The component that includes this module is the parent of all four fragment subcomponents, so
 * they see its bindings.
 */
@Module
public abstract class AnnouncementsFragmentModule {

    /**
     * Only the return types matter here; these methods are never called.
     */
    @ContributesAndroidInjector
    abstract SchoolAnnouncementsFragment contributeSchoolAnnouncementsFragment();

    @ContributesAndroidInjector
    abstract ClassAnnouncementsFragment contributeClassAnnouncementsFragment();

    @ContributesAndroidInjector
    abstract ClassAnnouncementDetailFragment contributeClassAnnouncementDetailFragment();

    @ContributesAndroidInjector
    abstract SchoolAnnouncementDetailFragment contributeSchoolAnnouncementDetailFragment();
}
