/*
 * Supplies an OkHttpClient for the auth calls by passing a logging interceptor and an
 * AuthInterceptor, each from its own provider, to NetworkModule.provideFactsAuthOkHttpClient. Both
 * interceptors are resolved on every get, and the module decides how they are attached.
 */
package com.renbera.di.modules;

import com.renbera.helpers.Retrofit.AuthInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public final class NetworkModule_ProvideFactsAuthOkHttpClientFactory implements Factory<OkHttpClient> {
  private final NetworkModule module;

  private final Provider<HttpLoggingInterceptor> interceptorProvider;

  private final Provider<AuthInterceptor> authInterceptorProvider;

  /**
   * The two interceptor providers are stored separately, so either can be rebound without touching
   * the other.
   */
  public NetworkModule_ProvideFactsAuthOkHttpClientFactory(NetworkModule module, Provider<HttpLoggingInterceptor> interceptorProvider, Provider<AuthInterceptor> authInterceptorProvider) {
    this.module = module;
    this.interceptorProvider = interceptorProvider;
    this.authInterceptorProvider = authInterceptorProvider;
  }

  @Override
  public OkHttpClient get() {
    // The logging interceptor is resolved before the auth interceptor, and a failure in either
    // stops the client from being built.
    return proxyProvideFactsAuthOkHttpClient(module, interceptorProvider.get(), authInterceptorProvider.get());
  }

  public static NetworkModule_ProvideFactsAuthOkHttpClientFactory create(NetworkModule module, Provider<HttpLoggingInterceptor> interceptorProvider, Provider<AuthInterceptor> authInterceptorProvider) {
    return new NetworkModule_ProvideFactsAuthOkHttpClientFactory(module, interceptorProvider, authInterceptorProvider);
  }

  public static OkHttpClient proxyProvideFactsAuthOkHttpClient(NetworkModule instance, HttpLoggingInterceptor interceptor, AuthInterceptor authInterceptor) {
    // A null client raises a NullPointerException with this message, so no Retrofit is built on a
    // null client.
    return Preconditions.checkNotNull(instance.provideFactsAuthOkHttpClient(interceptor, authInterceptor), "Cannot return null from a non-@Nullable @Provides method");
  }
}
