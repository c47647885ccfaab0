/*
 * Builds AnnouncementsApiService instances for dependency injection. get asks each of the six
 * providers for one value and passes them to the service constructor in parameter order, so every
 * get call yields a new service. create wraps the providers in a factory.
 * newAnnouncementsApiService builds a service from values the caller already holds.
 */
package com.renbera.modules.factsfamily.api;

import android.content.SharedPreferences;

import com.renbera.helpers.Retrofit.AuthInterceptor;
import com.renbera.modules.factsfamily.api.retrofit.AnnouncementsApi;

import dagger.internal.Factory;

import javax.inject.Provider;

import net.openid.appauth.AuthorizationService;

public final class AnnouncementsApiService_Factory implements Factory<AnnouncementsApiService> {
  /**
   * One provider per constructor argument; none of them is asked for a value until get runs.
   */
  private final Provider<AnnouncementsApi> apiProvider;

  private final Provider<FFAuthApi> authApiProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<AuthStateManager> authStateManagerProvider;

  private final Provider<AuthorizationService> authorizationServiceProvider;

  private final Provider<AuthInterceptor> interceptorProvider;

  public AnnouncementsApiService_Factory(Provider<AnnouncementsApi> apiProvider, Provider<FFAuthApi> authApiProvider, Provider<SharedPreferences> sharedPreferencesProvider, Provider<AuthStateManager> authStateManagerProvider, Provider<AuthorizationService> authorizationServiceProvider, Provider<AuthInterceptor> interceptorProvider) {
    this.apiProvider = apiProvider;
    this.authApiProvider = authApiProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.authStateManagerProvider = authStateManagerProvider;
    this.authorizationServiceProvider = authorizationServiceProvider;
    this.interceptorProvider = interceptorProvider;
  }

  /**
   * Arguments follow the constructor's order: REST API, auth API, shared preferences, auth state
   * manager, authorization service, interceptor. If the constructor changes, this call and
   * newAnnouncementsApiService must change with it.
   */
  @Override
  public AnnouncementsApiService get() {
    return new AnnouncementsApiService(apiProvider.get(), authApiProvider.get(), sharedPreferencesProvider.get(), authStateManagerProvider.get(), authorizationServiceProvider.get(), interceptorProvider.get());
  }

  public static AnnouncementsApiService_Factory create(Provider<AnnouncementsApi> apiProvider, Provider<FFAuthApi> authApiProvider, Provider<SharedPreferences> sharedPreferencesProvider, Provider<AuthStateManager> authStateManagerProvider, Provider<AuthorizationService> authorizationServiceProvider, Provider<AuthInterceptor> interceptorProvider) {
    return new AnnouncementsApiService_Factory(apiProvider, authApiProvider, sharedPreferencesProvider, authStateManagerProvider, authorizationServiceProvider, interceptorProvider);
  }

  /**
   * Bypasses the providers entirely, for a caller that already has all six dependencies.
   */
  public static AnnouncementsApiService newAnnouncementsApiService(AnnouncementsApi api, FFAuthApi authApi, SharedPreferences sharedPreferences, AuthStateManager authStateManager, AuthorizationService authorizationService, AuthInterceptor interceptor) {
    return new AnnouncementsApiService(api, authApi, sharedPreferences, authStateManager, authorizationService, interceptor);
  }
}
