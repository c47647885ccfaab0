/*
 * Dagger factory that yields an AuthStateManager by resolving the Context provider and passing the
 * Context to the module's getAuthStateManager, rejecting a null result.
 */
package com.renbera.di.modules;

import android.content.Context;

import com.renbera.modules.factsfamily.api.AuthStateManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FactsAuthenticationModule_GetAuthStateManagerFactory implements Factory<AuthStateManager> {
  private final FactsAuthenticationModule module;

  private final Provider<Context> contextProvider;

  public FactsAuthenticationModule_GetAuthStateManagerFactory(FactsAuthenticationModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public AuthStateManager get() {
    // The Context is fetched on each call and nothing is cached, so every get() returns a new
    // AuthStateManager.
    return proxyGetAuthStateManager(module, contextProvider.get());
  }

  public static FactsAuthenticationModule_GetAuthStateManagerFactory create(
      FactsAuthenticationModule module, Provider<Context> contextProvider) {
    return new FactsAuthenticationModule_GetAuthStateManagerFactory(module, contextProvider);
  }

  public static AuthStateManager proxyGetAuthStateManager(FactsAuthenticationModule instance,
      Context context) {
    // checkNotNull throws NullPointerException with this message if the module method returns
    // null.
    return Preconditions.checkNotNull(instance.getAuthStateManager(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
