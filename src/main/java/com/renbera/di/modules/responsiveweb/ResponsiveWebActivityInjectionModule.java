/*
 * Adds ResponsiveWebActivitySubcomponent as a child of the including component and places its
 * builder in the activity injector map, keyed by ResponsiveWebActivity.
 */
package com.renbera.di.modules.responsiveweb;

import com.renbera.di.components.ResponsiveWebActivitySubcomponent;
import com.renbera.modules.factsfamily.responsiveweb.ResponsiveWebActivity;

import dagger.Binds;
import dagger.Module;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Registers the ResponsiveWebActivity injector with the application's dispatching injector.
 */
@Module(subcomponents = ResponsiveWebActivitySubcomponent.class)
public abstract class ResponsiveWebActivityInjectionModule {

    /**
     * The key must be the activity's exact class; the dispatching injector uses that class to find
     * the builder and build one subcomponent per injection.
     */
    @Binds
    @IntoMap
    @ClassKey(ResponsiveWebActivity.class)
    abstract AndroidInjector.Factory<?> bindResponsiveWebActivityInjectorFactory(ResponsiveWebActivitySubcomponent.Builder builder);
}
