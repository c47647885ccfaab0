/*
 * Supplies FFAuthApi by handing the Retrofit from its provider to
 * NetworkModule.provideFactsAuthApi. The wired Retrofit decides the client and converters the API
 * uses, and each get resolves it again.
 */
package com.renbera.di.modules;

import com.renbera.modules.factsfamily.api.FFAuthApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideFactsAuthApiFactory implements Factory<FFAuthApi> {
  private final NetworkModule module;

  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_ProvideFactsAuthApiFactory(NetworkModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public FFAuthApi get() {
    // The Retrofit is obtained first, so a failing Retrofit provider stops the API from being
    // created.
    return proxyProvideFactsAuthApi(module, retrofitProvider.get());
  }

  public static NetworkModule_ProvideFactsAuthApiFactory create(NetworkModule module, Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideFactsAuthApiFactory(module, retrofitProvider);
  }

  public static FFAuthApi proxyProvideFactsAuthApi(NetworkModule instance, Retrofit retrofit) {
    // A null API raises a NullPointerException with this message instead of reaching an injection
    // site.
    return Preconditions.checkNotNull(instance.provideFactsAuthApi(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
