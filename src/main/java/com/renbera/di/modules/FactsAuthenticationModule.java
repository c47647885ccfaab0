/*
 * Dagger module that builds the three authorization objects, each from the injected Context.
 */
package com.renbera.di.modules;

import android.content.Context;

import com.renbera.modules.factsfamily.api.AuthConfiguration;
import com.renbera.modules.factsfamily.api.AuthStateManager;

import dagger.Module;
import dagger.Provides;

import net.openid.appauth.AuthorizationService;

@Module
public class FactsAuthenticationModule {

    /**
     * None of these providers is scoped, so every injection point gets a freshly built object from
     * the same Context.
     */
    @Provides
    AuthConfiguration getAuthConfiguration(Context context) {
        return new AuthConfiguration(context);
    }

    @Provides
    AuthStateManager getAuthStateManager(Context context) {
        return new AuthStateManager(context);
    }

    @Provides
    AuthorizationService getAuthorizationService(Context context) {
        return new AuthorizationService(context);
    }
}
