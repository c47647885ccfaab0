/*
 * Supplies AnnouncementsApi by passing the Retrofit from its provider to
 * NetworkModule.provideAnnouncementsApi. The Retrofit used is the one this provider was wired
 * with, so its base address and client decide where the API's calls go.
 */
package com.renbera.di.modules;

import com.renbera.modules.factsfamily.api.retrofit.AnnouncementsApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideAnnouncementsApiFactory implements Factory<AnnouncementsApi> {
  private final NetworkModule module;

  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_ProvideAnnouncementsApiFactory(NetworkModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public AnnouncementsApi get() {
    // Retrofit is resolved on each get and is only needed when an API object is requested.
    return proxyProvideAnnouncementsApi(module, retrofitProvider.get());
  }

  public static NetworkModule_ProvideAnnouncementsApiFactory create(NetworkModule module, Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideAnnouncementsApiFactory(module, retrofitProvider);
  }

  public static AnnouncementsApi proxyProvideAnnouncementsApi(NetworkModule instance, Retrofit retrofit) {
    // A null API raises a NullPointerException with this message rather than being injected.
    return Preconditions.checkNotNull(instance.provideAnnouncementsApi(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
