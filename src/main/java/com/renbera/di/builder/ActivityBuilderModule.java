/*
 * Registers two activities for member injection. Each method stands for an injector subcomponent
 * that the application's dispatching AndroidInjector selects by the activity's class.
 */
package com.renbera.di.builder;

import com.renbera.di.modules.announcements.AnnouncementsActivityModule;
import com.renbera.di.scopes.PerActivity;
import com.renbera.modules.factsfamily.announcements.AnnouncementsActivity;
import com.renbera.modules.factsfamily.auth.FactsActivity;

import dagger.Module;
import dagger.android.ContributesAndroidInjector;

/**
 * Activities injected through the application's dispatching injector.
 */
@Module
public abstract class ActivityBuilderModule {

    /**
     * Announcements gets the per-activity scope and its own module, so its scoped bindings live
     * for one activity instance.
     */
    @PerActivity
    @ContributesAndroidInjector(modules = AnnouncementsActivityModule.class)
    abstract AnnouncementsActivity announcementsActivity();

    /**
     * There are no extra modules or scope, so FactsActivity is injected from bindings visible at
     * the application level.
     */
    @ContributesAndroidInjector
    abstract FactsActivity factsActivity();
}
