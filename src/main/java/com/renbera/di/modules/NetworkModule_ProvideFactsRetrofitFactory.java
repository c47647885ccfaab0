/*
 * Supplies a Retrofit by passing Gson and an OkHttpClient, each from its own provider, to
 * NetworkModule.provideFactsRetrofit. It takes the same inputs as the auth Retrofit factory but
 * calls a different module method, and the wired client provider decides which OkHttpClient is
 * used.
 */
package com.renbera.di.modules;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

public final class NetworkModule_ProvideFactsRetrofitFactory implements Factory<Retrofit> {
  private final NetworkModule module;

  private final Provider<Gson> gsonProvider;

  private final Provider<OkHttpClient> okHttpClientProvider;

  /**
   * The providers are stored without being resolved, so nothing is built until get runs.
   */
  public NetworkModule_ProvideFactsRetrofitFactory(NetworkModule module, Provider<Gson> gsonProvider, Provider<OkHttpClient> okHttpClientProvider) {
    this.module = module;
    this.gsonProvider = gsonProvider;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public Retrofit get() {
    // Gson is resolved before the client, and both are passed to the module in that order.
    return proxyProvideFactsRetrofit(module, gsonProvider.get(), okHttpClientProvider.get());
  }

  public static NetworkModule_ProvideFactsRetrofitFactory create(NetworkModule module, Provider<Gson> gsonProvider, Provider<OkHttpClient> okHttpClientProvider) {
    return new NetworkModule_ProvideFactsRetrofitFactory(module, gsonProvider, okHttpClientProvider);
  }

  public static Retrofit proxyProvideFactsRetrofit(NetworkModule instance, Gson gson, OkHttpClient okHttpClient) {
    // A null Retrofit raises a NullPointerException with this message instead of reaching the API
    // factories.
    return Preconditions.checkNotNull(instance.provideFactsRetrofit(gson, okHttpClient), "Cannot return null from a non-@Nullable @Provides method");
  }
}
