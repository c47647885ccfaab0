/*
 * Supplies ConfigurationRepository by calling AppConfigModule.getConfigRepository with a Context
 * fetched from its provider on each get. The factory caches nothing, so sharing one repository
 * depends on the scoping applied around it.
 */
package com.renbera.di.modules;

import android.content.Context;

import com.renbera.configuration.ConfigurationRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppConfigModule_GetConfigRepositoryFactory implements Factory<ConfigurationRepository> {
  private final AppConfigModule module;

  private final Provider<Context> contextProvider;

  /**
   * The module instance and the context provider are held as given; both must be non-null before
   * get runs.
   */
  public AppConfigModule_GetConfigRepositoryFactory(AppConfigModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public ConfigurationRepository get() {
    // The context is resolved only when a repository is actually requested.
    return proxyGetConfigRepository(module, contextProvider.get());
  }

  public static AppConfigModule_GetConfigRepositoryFactory create(AppConfigModule module, Provider<Context> contextProvider) {
    return new AppConfigModule_GetConfigRepositoryFactory(module, contextProvider);
  }

  public static ConfigurationRepository proxyGetConfigRepository(AppConfigModule instance, Context context) {
    // A null return from the module method raises a NullPointerException with this message instead
    // of injecting null.
    return Preconditions.checkNotNull(instance.getConfigRepository(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
