/*
 * Supplies AuthConfiguration by passing a Context from its provider to
 * FactsAuthenticationModule.getAuthConfiguration. Each get resolves the context again and calls
 * the module again, so the number of configurations created depends on the module and the
 * surrounding scope.
 */
package com.renbera.di.modules;

import android.content.Context;

import com.renbera.modules.factsfamily.api.AuthConfiguration;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FactsAuthenticationModule_GetAuthConfigurationFactory implements Factory<AuthConfiguration> {
  private final FactsAuthenticationModule module;

  private final Provider<Context> contextProvider;

  public FactsAuthenticationModule_GetAuthConfigurationFactory(FactsAuthenticationModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public AuthConfiguration get() {
    // The context is resolved at request time and passed straight to the module.
    return proxyGetAuthConfiguration(module, contextProvider.get());
  }

  public static FactsAuthenticationModule_GetAuthConfigurationFactory create(FactsAuthenticationModule module, Provider<Context> contextProvider) {
    return new FactsAuthenticationModule_GetAuthConfigurationFactory(module, contextProvider);
  }

  public static AuthConfiguration proxyGetAuthConfiguration(FactsAuthenticationModule instance, Context context) {
    // A null configuration fails here with a NullPointerException carrying this message, so
    // consumers never see null.
    return Preconditions.checkNotNull(instance.getAuthConfiguration(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
