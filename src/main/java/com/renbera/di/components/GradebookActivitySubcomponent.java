/*
 * Injects GradebookActivity inside the per-activity scope. Its module adds the activity's own
 * bindings on top of those from the parent.
 */
package com.renbera.di.components;

import com.renbera.di.modules.gradebook.GradebookActivityModule;
import com.renbera.di.scopes.PerActivity;
import com.renbera.modules.factsfamily.gradebook.GradebookActivity;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

/**
 * Injector of GradebookActivity; its module adds the activity's fragment and ViewModel.
 */
@PerActivity
@Subcomponent(modules = GradebookActivityModule.class)
public interface GradebookActivitySubcomponent extends AndroidInjector<GradebookActivity> {

    /**
     * The builder takes the activity instance before build, so per-activity bindings can depend on
     * it.
     */
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<GradebookActivity> {
    }
}
