package com.renbera.di.modules;

import android.content.Context;

import com.renbera.configuration.ConfigurationManager;
import com.renbera.configuration.ConfigurationRepository;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module
public class AppConfigModule {

    @Provides
    @Singleton
    public ConfigurationRepository getConfigRepository(Context context) {
        //here i am returning the instance of the class that implements the interface.
        return ConfigurationManager.getInstance(context);
    }

}
