/*
 * Adds GradebookActivitySubcomponent as a child of the including component and files its builder
 * in the activity injector map under GradebookActivity.
 */
package com.renbera.di.modules.gradebook;

import com.renbera.di.components.GradebookActivitySubcomponent;
import com.renbera.modules.factsfamily.gradebook.GradebookActivity;

import dagger.Binds;
import dagger.Module;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Registers the GradebookActivity injector with the application's dispatching injector.
 */
@Module(subcomponents = GradebookActivitySubcomponent.class)
public abstract class GradebookActivityInjectionModule {

    /**
     * Without this entry, the dispatching injector has no factory for GradebookActivity, so the
     * activity cannot be injected through it.
     */
    @Binds
    @IntoMap
    @ClassKey(GradebookActivity.class)
    abstract AndroidInjector.Factory<?> bindGradebookActivityInjectorFactory(GradebookActivitySubcomponent.Builder builder);
}
