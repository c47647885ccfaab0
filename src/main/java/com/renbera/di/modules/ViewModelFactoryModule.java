package com.renbera.di.modules;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.renbera.di.builder.ViewModelFactory;
import com.renbera.general.viewmodels.FeatureViewModel;
import com.renbera.modules.factsfamily.auth.viewmodel.FactsAuthViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.multibindings.IntoMap;

@Module
public abstract class ViewModelFactoryModule {

    //ViewModel factory
    @Binds
    abstract ViewModelProvider.Factory bindsViewModelFactory(ViewModelFactory viewModelFactory);


    /**
     * ViewModels
     **/

    @Binds
    @IntoMap
    @ViewModelKey(FeatureViewModel.class)
    abstract ViewModel bindsFeatureViewModel(FeatureViewModel featureViewModel);

    @Binds
    @IntoMap
    @ViewModelKey(FactsAuthViewModel.class)
    abstract ViewModel bindsFactsAuthViewModel(FactsAuthViewModel factsAuthViewModel);

}
