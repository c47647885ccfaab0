/*
 * Builds the AuthInterceptor for the Dagger graph. get takes SharedPreferences from its provider
 * at call time and hands them to NetworkModule.provideHttpInterceptor. A null result is rejected
 * with a NullPointerException.
 */
package com.renbera.di.modules;

import android.content.SharedPreferences;

import com.renbera.helpers.Retrofit.AuthInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NetworkModule_ProvideHttpInterceptorFactory implements Factory<AuthInterceptor> {
  private final NetworkModule module;

  private final Provider<SharedPreferences> preferencesProvider;

  public NetworkModule_ProvideHttpInterceptorFactory(NetworkModule module, Provider<SharedPreferences> preferencesProvider) {
    this.module = module;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public AuthInterceptor get() {
    // The preferences are resolved on every get rather than in the constructor, so the provider is
    // consulted only when an interceptor is requested.
    return proxyProvideHttpInterceptor(module, preferencesProvider.get());
  }

  public static NetworkModule_ProvideHttpInterceptorFactory create(NetworkModule module, Provider<SharedPreferences> preferencesProvider) {
    return new NetworkModule_ProvideHttpInterceptorFactory(module, preferencesProvider);
  }

  /**
   * Static entry usable without a factory instance; the caller passes the preferences directly,
   * and the same null check applies.
   */
  public static AuthInterceptor proxyProvideHttpInterceptor(NetworkModule instance, SharedPreferences preferences) {
    return Preconditions.checkNotNull(instance.provideHttpInterceptor(preferences), "Cannot return null from a non-@Nullable @Provides method");
  }
}
