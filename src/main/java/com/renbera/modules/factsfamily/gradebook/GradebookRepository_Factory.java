/*
 * Dagger factory for GradebookRepository: it keeps providers for the API service and
 * SharedPreferences and asks each one for a value whenever a repository is built.
 */
package com.renbera.modules.factsfamily.gradebook;

import android.content.SharedPreferences;

import com.renbera.modules.factsfamily.api.GradebookApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GradebookRepository_Factory implements Factory<GradebookRepository> {
  private final Provider<GradebookApiService> serviceProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public GradebookRepository_Factory(Provider<GradebookApiService> serviceProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.serviceProvider = serviceProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public GradebookRepository get() {
    // Each call builds a new repository from whatever the two providers return at that moment.
    return new GradebookRepository(serviceProvider.get(), sharedPreferencesProvider.get());
  }

  public static GradebookRepository_Factory create(Provider<GradebookApiService> serviceProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new GradebookRepository_Factory(serviceProvider, sharedPreferencesProvider);
  }

  /** Proxies {@link GradebookRepository#GradebookRepository} */
  public static GradebookRepository newGradebookRepository(GradebookApiService service,
      SharedPreferences sharedPreferences) {
    return new GradebookRepository(service, sharedPreferences);
  }
}
