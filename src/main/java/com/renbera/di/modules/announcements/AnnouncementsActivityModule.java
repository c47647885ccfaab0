/*
 * Pulls in AnnouncementsFragmentModule and contributes the class and school announcement
 * ViewModels to the ViewModel map, keyed by class. It also exposes AnnouncementsApiService under
 * the @Announcements qualifier by binding the unqualified type to itself, so qualified injection
 * points receive whatever the unqualified binding resolves to.
 */
package com.renbera.di.modules.announcements;

import androidx.lifecycle.ViewModel;

import com.renbera.di.modules.ViewModelKey;
import com.renbera.di.scopes.Announcements;
import com.renbera.modules.factsfamily.announcements.viewmodel.ClassAnnouncementsViewModel;
import com.renbera.modules.factsfamily.announcements.viewmodel.SchoolAnnouncementsViewModel;
import com.renbera.modules.factsfamily.api.AnnouncementsApiService;

import dagger.Binds;
import dagger.Module;
import dagger.multibindings.IntoMap;

@Module(includes = AnnouncementsFragmentModule.class)
public abstract class AnnouncementsActivityModule {

    /**
     * @ViewModels
     **/

    @Binds
    @IntoMap
    @ViewModelKey(ClassAnnouncementsViewModel.class)
    abstract ViewModel bindsClassAnnouncementsViewModel(ClassAnnouncementsViewModel classAnnouncementViewModel);

    /**
     * Key and bound type must agree; keying this entry with the class announcements ViewModel's
     * class would collide with the entry above.
     */
    @Binds
    @IntoMap
    @ViewModelKey(SchoolAnnouncementsViewModel.class)
    abstract ViewModel bindsSchoolAnnouncementsViewModel(SchoolAnnouncementsViewModel schoolAnnouncementViewModel);

    /**
     * @Api
     **/

    @Binds
    @Announcements
    abstract AnnouncementsApiService getFactsFamilyService(AnnouncementsApiService announcementServiceApi);

}
