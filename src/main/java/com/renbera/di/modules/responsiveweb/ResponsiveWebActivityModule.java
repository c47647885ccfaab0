/*
 * Activity-level bindings for the responsive web screen. It makes ResponsiveWebFragment injectable
 * as a child of the activity's component, and puts ResponsiveWebViewModel into the ViewModel map
 * under its class.
 */
package com.renbera.di.modules.responsiveweb;

import androidx.lifecycle.ViewModel;

import com.renbera.di.modules.ViewModelKey;
import com.renbera.di.scopes.PerActivity;
import com.renbera.modules.factsfamily.responsiveweb.ResponsiveWebFragment;
import com.renbera.modules.factsfamily.responsiveweb.viewmodel.ResponsiveWebViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.android.ContributesAndroidInjector;
import dagger.multibindings.IntoMap;

@Module
public abstract class ResponsiveWebActivityModule {

    /**
     * @Fragments
     **/
    @ContributesAndroidInjector
    abstract ResponsiveWebFragment contributeResponsiveWebFragement();

    /**
     * @ViewModels
     **/
    @PerActivity
    @Binds
    @IntoMap
    @ViewModelKey(ResponsiveWebViewModel.class)
    abstract ViewModel bindsResponsiveWebViewModel(ResponsiveWebViewModel responsiveWebViewModel);
}
