/*
 * Supplies GradebookApi by passing the Retrofit from its provider to
 * NetworkModule.provideGradebookApi. The wired Retrofit decides the client and JSON conversion the
 * API uses, and each get resolves it again.
 */
package com.renbera.di.modules;

import com.renbera.modules.factsfamily.api.retrofit.GradebookApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideGradebookApiFactory implements Factory<GradebookApi> {
  private final NetworkModule module;

  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_ProvideGradebookApiFactory(NetworkModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public GradebookApi get() {
    // Retrofit is resolved only when a GradebookApi is requested.
    return proxyProvideGradebookApi(module, retrofitProvider.get());
  }

  public static NetworkModule_ProvideGradebookApiFactory create(NetworkModule module, Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideGradebookApiFactory(module, retrofitProvider);
  }

  public static GradebookApi proxyProvideGradebookApi(NetworkModule instance, Retrofit retrofit) {
    // A null API raises a NullPointerException with this message rather than being injected.
    return Preconditions.checkNotNull(instance.provideGradebookApi(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
