/*
 * Builds GradebookApiService instances for Dagger through its Factory interface, holding one
 * Provider per constructor argument. get asks every provider for a value and passes the values in
 * the constructor's order. create wraps a set of providers into a factory, and
 * newGradebookApiService builds a service directly from values already in hand.
 */
package com.renbera.modules.factsfamily.api;

import android.content.SharedPreferences;

import com.renbera.helpers.Retrofit.AuthInterceptor;
import com.renbera.modules.factsfamily.api.retrofit.GradebookApi;

import dagger.internal.Factory;

import javax.inject.Provider;

import net.openid.appauth.AuthorizationService;

public final class GradebookApiService_Factory implements Factory<GradebookApiService> {
  /**
   * Providers are asked for their values only when get runs, not when the factory is built.
   */
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<AuthStateManager> authStateManagerProvider;

  private final Provider<AuthorizationService> authorizationServiceProvider;

  private final Provider<AuthInterceptor> authInterceptorProvider;

  private final Provider<FFAuthApi> authApiProvider;

  private final Provider<GradebookApi> gradebookApiProvider;

  public GradebookApiService_Factory(
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<AuthStateManager> authStateManagerProvider,
      Provider<AuthorizationService> authorizationServiceProvider,
      Provider<AuthInterceptor> authInterceptorProvider,
      Provider<FFAuthApi> authApiProvider,
      Provider<GradebookApi> gradebookApiProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.authStateManagerProvider = authStateManagerProvider;
    this.authorizationServiceProvider = authorizationServiceProvider;
    this.authInterceptorProvider = authInterceptorProvider;
    this.authApiProvider = authApiProvider;
    this.gradebookApiProvider = gradebookApiProvider;
  }

  /**
   * Each call builds a new service, because this class keeps no instance between calls, so the
   * base constructor reads preferences again every time.
   */
  @Override
  public GradebookApiService get() {
    // The argument order must match the GradebookApiService constructor, which takes the shared
    // base dependencies before FFAuthApi and GradebookApi.
    return new GradebookApiService(
        sharedPreferencesProvider.get(),
        authStateManagerProvider.get(),
        authorizationServiceProvider.get(),
        authInterceptorProvider.get(),
        authApiProvider.get(),
        gradebookApiProvider.get());
  }

  /**
   * Static equivalent of the constructor; it does nothing beyond storing the six providers.
   */
  public static GradebookApiService_Factory create(
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<AuthStateManager> authStateManagerProvider,
      Provider<AuthorizationService> authorizationServiceProvider,
      Provider<AuthInterceptor> authInterceptorProvider,
      Provider<FFAuthApi> authApiProvider,
      Provider<GradebookApi> gradebookApiProvider) {
    return new GradebookApiService_Factory(
        sharedPreferencesProvider,
        authStateManagerProvider,
        authorizationServiceProvider,
        authInterceptorProvider,
        authApiProvider,
        gradebookApiProvider);
  }

  /**
   * Skips the providers entirely, for callers that already hold all six dependencies.
   */
  public static GradebookApiService newGradebookApiService(
      SharedPreferences sharedPreferences,
      AuthStateManager authStateManager,
      AuthorizationService authorizationService,
      AuthInterceptor interceptor,
      FFAuthApi authApi,
      GradebookApi gradebookApi) {
    return new GradebookApiService(
        sharedPreferences,
        authStateManager,
        authorizationService,
        interceptor,
        authApi,
        gradebookApi);
  }
}
