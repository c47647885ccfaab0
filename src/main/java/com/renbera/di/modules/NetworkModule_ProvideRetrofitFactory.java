/*
 * Dagger factory for the Retrofit built by NetworkModule.provideRetrofit, which gathers its Gson,
 * OkHttpClient and base URL from three providers on each get.
 */
package com.renbera.di.modules;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideRetrofitFactory implements Factory<Retrofit> {
  private final NetworkModule module;

  private final Provider<Gson> gsonProvider;

  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<String> aware3UrlProvider;

  public NetworkModule_ProvideRetrofitFactory(NetworkModule module, Provider<Gson> gsonProvider,
      Provider<OkHttpClient> okHttpClientProvider, Provider<String> aware3UrlProvider) {
    this.module = module;
    this.gsonProvider = gsonProvider;
    this.okHttpClientProvider = okHttpClientProvider;
    this.aware3UrlProvider = aware3UrlProvider;
  }

  @Override
  public Retrofit get() {
    // Each provider is resolved anew per call, and provideRetrofit builds a new Retrofit, so
    // repeated get() calls return separate instances.
    return proxyProvideRetrofit(module, gsonProvider.get(), okHttpClientProvider.get(), aware3UrlProvider.get());
  }

  public static NetworkModule_ProvideRetrofitFactory create(NetworkModule module,
      Provider<Gson> gsonProvider, Provider<OkHttpClient> okHttpClientProvider,
      Provider<String> aware3UrlProvider) {
    return new NetworkModule_ProvideRetrofitFactory(module, gsonProvider, okHttpClientProvider, aware3UrlProvider);
  }

  public static Retrofit proxyProvideRetrofit(NetworkModule instance, Gson gson,
      OkHttpClient okHttpClient, String baseUrl) {
    // Throws NullPointerException carrying this message if the module method returns null.
    return Preconditions.checkNotNull(instance.provideRetrofit(gson, okHttpClient, baseUrl), "Cannot return null from a non-@Nullable @Provides method");
  }
}
