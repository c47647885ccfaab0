/*
 * Supplies an OkHttpClient by passing a logging interceptor and an AuthInterceptor, each from its
 * own provider, to NetworkModule.provideFactsOkHttpClient. It takes the same inputs as the auth
 * client factory but calls a different module method, so the two clients can be configured
 * differently.
 */
package com.renbera.di.modules;

import com.renbera.helpers.Retrofit.AuthInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public final class NetworkModule_ProvideFactsOkHttpClientFactory implements Factory<OkHttpClient> {
  private final NetworkModule module;

  private final Provider<HttpLoggingInterceptor> interceptorProvider;

  private final Provider<AuthInterceptor> authInterceptorProvider;

  /**
   * Both interceptor providers are kept as given, and they are only dereferenced inside get.
   */
  public NetworkModule_ProvideFactsOkHttpClientFactory(NetworkModule module, Provider<HttpLoggingInterceptor> interceptorProvider, Provider<AuthInterceptor> authInterceptorProvider) {
    this.module = module;
    this.interceptorProvider = interceptorProvider;
    this.authInterceptorProvider = authInterceptorProvider;
  }

  @Override
  public OkHttpClient get() {
    // The logging interceptor is resolved first, then the auth interceptor, and the module builds
    // the client from both.
    return proxyProvideFactsOkHttpClient(module, interceptorProvider.get(), authInterceptorProvider.get());
  }

  public static NetworkModule_ProvideFactsOkHttpClientFactory create(NetworkModule module, Provider<HttpLoggingInterceptor> interceptorProvider, Provider<AuthInterceptor> authInterceptorProvider) {
    return new NetworkModule_ProvideFactsOkHttpClientFactory(module, interceptorProvider, authInterceptorProvider);
  }

  public static OkHttpClient proxyProvideFactsOkHttpClient(NetworkModule instance, HttpLoggingInterceptor interceptor, AuthInterceptor authInterceptor) {
    // A null client raises a NullPointerException with this message, which prevents Retrofit from
    // being built on null.
    return Preconditions.checkNotNull(instance.provideFactsOkHttpClient(interceptor, authInterceptor), "Cannot return null from a non-@Nullable @Provides method");
  }
}
