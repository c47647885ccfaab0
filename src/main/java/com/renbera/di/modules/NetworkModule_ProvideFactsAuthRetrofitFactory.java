/*
 * Supplies a Retrofit for the auth API by passing Gson and an OkHttpClient, each from its own
 * provider, to NetworkModule.provideFactsAuthRetrofit. Which OkHttpClient arrives is decided by
 * how this factory's provider was wired, and Gson configures JSON conversion.
 */
package com.renbera.di.modules;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

public final class NetworkModule_ProvideFactsAuthRetrofitFactory implements Factory<Retrofit> {
  private final NetworkModule module;

  private final Provider<Gson> gsonProvider;

  private final Provider<OkHttpClient> okHttpClientProvider;

  /**
   * Gson and the client come from separate providers, so their creation stays lazy until get is
   * called.
   */
  public NetworkModule_ProvideFactsAuthRetrofitFactory(NetworkModule module, Provider<Gson> gsonProvider, Provider<OkHttpClient> okHttpClientProvider) {
    this.module = module;
    this.gsonProvider = gsonProvider;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public Retrofit get() {
    // Gson is resolved before the client, and both are passed to the module in that order.
    return proxyProvideFactsAuthRetrofit(module, gsonProvider.get(), okHttpClientProvider.get());
  }

  public static NetworkModule_ProvideFactsAuthRetrofitFactory create(NetworkModule module, Provider<Gson> gsonProvider, Provider<OkHttpClient> okHttpClientProvider) {
    return new NetworkModule_ProvideFactsAuthRetrofitFactory(module, gsonProvider, okHttpClientProvider);
  }

  public static Retrofit proxyProvideFactsAuthRetrofit(NetworkModule instance, Gson gson, OkHttpClient okHttpClient) {
    // A null Retrofit raises a NullPointerException with this message instead of being handed to
    // API factories.
    return Preconditions.checkNotNull(instance.provideFactsAuthRetrofit(gson, okHttpClient), "Cannot return null from a non-@Nullable @Provides method");
  }
}
