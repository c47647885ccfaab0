/*
 * Root application module that pulls in injection dispatch, networking, chat, media player and the
 * activity and fragment injector registrations. It provides the Application as a singleton Context
 * and singleton private SharedPreferences opened from that context.
 */
package com.renbera.di.modules;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.renbera.di.builder.ActivityBuilderModule;
import com.renbera.di.builder.FragmentBuilderModule;
import com.renbera.general.Constants;

import dagger.Module;
import dagger.Provides;
import dagger.android.AndroidInjectionModule;

import javax.inject.Singleton;

/**
 * Application-wide bindings: the application context and the app's shared preferences.
 */
@Module(includes = {
        AndroidInjectionModule.class,
        NetworkModule.class,
        ChatModule.class,
        MediaPlayerModule.class,
        ActivityBuilderModule.class,
        FragmentBuilderModule.class
})
public class AppModule {

    // The Application is held for the module's lifetime and is the only source of Context in this
    // graph.
    private final Application application;

    public AppModule(Application application) {
        this.application = application;
    }

    @Provides
    @Singleton
    Context provideContext() {
        // Handing out the Application rather than an activity means long-lived holders keep no
        // screen alive.
        return application;
    }

    @Provides
    @Singleton
    SharedPreferences providesSharedPreferences(Context context) {
        // MODE_PRIVATE limits the file to this app, and every injection site shares the one file
        // named by Constants.USER_PREFS.
        return context.getSharedPreferences(Constants.USER_PREFS, Context.MODE_PRIVATE);
    }
}
