/*
 * Injects ResponsiveWebActivity inside the per-activity scope. Its module's bindings last as long
 * as the activity instance they were built for.
 */
package com.renbera.di.components;

import com.renbera.di.modules.responsiveweb.ResponsiveWebActivityModule;
import com.renbera.di.scopes.PerActivity;
import com.renbera.modules.factsfamily.responsiveweb.ResponsiveWebActivity;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

/**
 * Injector of ResponsiveWebActivity; its module adds the activity's fragment and ViewModel.
 */
@PerActivity
@Subcomponent(modules = ResponsiveWebActivityModule.class)
public interface ResponsiveWebActivitySubcomponent extends AndroidInjector<ResponsiveWebActivity> {

    /**
     * The builder is handed the activity instance, which is then available to the bindings of the
     * module.
     */
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<ResponsiveWebActivity> {
    }
}
