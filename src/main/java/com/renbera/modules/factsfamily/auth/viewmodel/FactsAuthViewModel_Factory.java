/*
 * Supplies FactsAuthViewModel instances to dependency injection. get pulls one value from each of
 * six providers and constructs a new view model from them. The six are the auth state manager,
 * sign-in configuration, authorization service, shared preferences, announcements API service and
 * gradebook repository. create wraps the providers in a factory. newFactsAuthViewModel performs
 * the same construction from values the caller already has.
 */
package com.renbera.modules.factsfamily.auth.viewmodel;

import android.content.SharedPreferences;

import com.renbera.modules.factsfamily.api.AnnouncementsApiService;
import com.renbera.modules.factsfamily.api.AuthConfiguration;
import com.renbera.modules.factsfamily.api.AuthStateManager;
import com.renbera.modules.factsfamily.gradebook.GradebookRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

import net.openid.appauth.AuthorizationService;

public final class FactsAuthViewModel_Factory implements Factory<FactsAuthViewModel> {
  /**
   * Providers are stored rather than values, so nothing is built until get runs.
   */
  private final Provider<AuthStateManager> authStateManagerProvider;

  private final Provider<AuthConfiguration> configurationProvider;

  private final Provider<AuthorizationService> authServiceProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<AnnouncementsApiService> apiServiceProvider;

  private final Provider<GradebookRepository> gradebookRepositoryProvider;

  public FactsAuthViewModel_Factory(Provider<AuthStateManager> authStateManagerProvider, Provider<AuthConfiguration> configurationProvider, Provider<AuthorizationService> authServiceProvider, Provider<SharedPreferences> sharedPreferencesProvider, Provider<AnnouncementsApiService> apiServiceProvider, Provider<GradebookRepository> gradebookRepositoryProvider) {
    this.authStateManagerProvider = authStateManagerProvider;
    this.configurationProvider = configurationProvider;
    this.authServiceProvider = authServiceProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.apiServiceProvider = apiServiceProvider;
    this.gradebookRepositoryProvider = gradebookRepositoryProvider;
  }

  /**
   * Each call returns a new view model. Providers are asked in argument order, so one that throws
   * leaves the later ones unasked.
   */
  @Override
  public FactsAuthViewModel get() {
    return new FactsAuthViewModel(authStateManagerProvider.get(), configurationProvider.get(), authServiceProvider.get(), sharedPreferencesProvider.get(), apiServiceProvider.get(), gradebookRepositoryProvider.get());
  }

  public static FactsAuthViewModel_Factory create(Provider<AuthStateManager> authStateManagerProvider, Provider<AuthConfiguration> configurationProvider, Provider<AuthorizationService> authServiceProvider, Provider<SharedPreferences> sharedPreferencesProvider, Provider<AnnouncementsApiService> apiServiceProvider, Provider<GradebookRepository> gradebookRepositoryProvider) {
    return new FactsAuthViewModel_Factory(authStateManagerProvider, configurationProvider, authServiceProvider, sharedPreferencesProvider, apiServiceProvider, gradebookRepositoryProvider);
  }

  /**
   * Keeps the same argument order as the constructor call in get, because both paths build the
   * same object.
   */
  public static FactsAuthViewModel newFactsAuthViewModel(AuthStateManager authStateManager, AuthConfiguration configuration, AuthorizationService authService, SharedPreferences sharedPreferences, AnnouncementsApiService apiService, GradebookRepository gradebookRepository) {
    return new FactsAuthViewModel(authStateManager, configuration, authService, sharedPreferences, apiService, gradebookRepository);
  }
}
