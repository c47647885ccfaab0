/*
 * Supplies the AppAuth AuthorizationService by passing a Context from its provider to
 * FactsAuthenticationModule.getAuthorizationService. Every get resolves the context again and
 * calls the module again, and the factory keeps no reference to the services it hands out.
 */
package com.renbera.di.modules;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import net.openid.appauth.AuthorizationService;

public final class FactsAuthenticationModule_GetAuthorizationServiceFactory implements Factory<AuthorizationService> {
  private final FactsAuthenticationModule module;

  private final Provider<Context> contextProvider;

  public FactsAuthenticationModule_GetAuthorizationServiceFactory(FactsAuthenticationModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public AuthorizationService get() {
    // The context is fetched only when a service is requested, not when the factory is created.
    return proxyGetAuthorizationService(module, contextProvider.get());
  }

  public static FactsAuthenticationModule_GetAuthorizationServiceFactory create(FactsAuthenticationModule module, Provider<Context> contextProvider) {
    return new FactsAuthenticationModule_GetAuthorizationServiceFactory(module, contextProvider);
  }

  public static AuthorizationService proxyGetAuthorizationService(FactsAuthenticationModule instance, Context context) {
    // A null service raises a NullPointerException with this message, so the auth flow never
    // receives null.
    return Preconditions.checkNotNull(instance.getAuthorizationService(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
