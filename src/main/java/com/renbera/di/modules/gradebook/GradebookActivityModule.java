/*
 * Includes ViewModelFactoryModule, declares an injector for GradebookFragment and contributes
 * GradebookViewModel to the ViewModel map. Both AnnouncementsApiService and GradebookApiService
 * are re-exposed under the @Gradebook qualifier by binding each unqualified type to itself, with
 * @PerActivity on those bindings.
 */
package com.renbera.di.modules.gradebook;

import androidx.lifecycle.ViewModel;

import com.renbera.di.modules.ViewModelFactoryModule;
import com.renbera.di.modules.ViewModelKey;
import com.renbera.di.scopes.Gradebook;
import com.renbera.di.scopes.PerActivity;
import com.renbera.modules.factsfamily.api.AnnouncementsApiService;
import com.renbera.modules.factsfamily.api.GradebookApiService;
import com.renbera.modules.factsfamily.gradebook.fragment.GradebookFragment;
import com.renbera.modules.factsfamily.gradebook.viewmodel.GradebookViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.android.ContributesAndroidInjector;
import dagger.multibindings.IntoMap;

/**
 * Including ViewModelFactoryModule brings its factory binding and map entries into whatever
 * component installs this module.
 */
@Module(includes = ViewModelFactoryModule.class)
public abstract class GradebookActivityModule {

    /**
     * @Fragments
     **/
    @ContributesAndroidInjector
    abstract GradebookFragment contributeGradebookFragement();

    /**
     * @ViewModels
     **/
    @PerActivity
    @Binds
    @IntoMap
    @ViewModelKey(GradebookViewModel.class)
    abstract ViewModel bindsGradebookViewModel(GradebookViewModel gradebookViewModel);

    /**
     * @Api
     **/

    @PerActivity
    @Gradebook
    @Binds
    abstract AnnouncementsApiService getFactsFamilyService(AnnouncementsApiService announcementServiceApi);

    @PerActivity
    @Gradebook
    @Binds
    abstract GradebookApiService getGradebookApiService(GradebookApiService gradebookApiService);

}
