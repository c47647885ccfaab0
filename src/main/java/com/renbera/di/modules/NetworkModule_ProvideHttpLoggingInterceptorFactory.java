/*
 * Builds the HttpLoggingInterceptor for the Dagger graph. get resolves a Context from its provider
 * and passes it to NetworkModule.provideHttpLoggingInterceptor. A null interceptor is rejected
 * with a NullPointerException.
 */
package com.renbera.di.modules;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.logging.HttpLoggingInterceptor;

public final class NetworkModule_ProvideHttpLoggingInterceptorFactory implements Factory<HttpLoggingInterceptor> {
  private final NetworkModule module;

  private final Provider<Context> contextProvider;

  public NetworkModule_ProvideHttpLoggingInterceptorFactory(NetworkModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public HttpLoggingInterceptor get() {
    // The Context is resolved on each get, so a new interceptor request always reaches the
    // provider.
    return proxyProvideHttpLoggingInterceptor(module, contextProvider.get());
  }

  public static NetworkModule_ProvideHttpLoggingInterceptorFactory create(NetworkModule module, Provider<Context> contextProvider) {
    return new NetworkModule_ProvideHttpLoggingInterceptorFactory(module, contextProvider);
  }

  /**
   * Static entry for callers that already hold the module and a Context; it applies the same null
   * check.
   */
  public static HttpLoggingInterceptor proxyProvideHttpLoggingInterceptor(NetworkModule instance, Context context) {
    return Preconditions.checkNotNull(instance.provideHttpLoggingInterceptor(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
