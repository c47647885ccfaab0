package com.renbera.di.builder;

import com.renbera.general.fragments.HeaderFragment;

import dagger.Module;
import dagger.android.ContributesAndroidInjector;

/**
 * Fragments injected from the application level, whatever activity hosts them.
 */
@Module
public abstract class FragmentBuilderModule {

    @ContributesAndroidInjector
    abstract HeaderFragment contributeHeaderFragment();
}
