/*
 * Supplies ChatRepository by calling ChatModule.getConfigRepository with a Context resolved from
 * its provider on every get. Any caching is up to the scope around this factory, since the factory
 * keeps nothing.
 */
package com.renbera.di.modules;

import android.content.Context;

import com.renbera.modules.chat.ChatRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ChatModule_GetConfigRepositoryFactory implements Factory<ChatRepository> {
  private final ChatModule module;

  private final Provider<Context> contextProvider;

  public ChatModule_GetConfigRepositoryFactory(ChatModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public ChatRepository get() {
    // A context is fetched only when a repository is requested, not at construction.
    return proxyGetConfigRepository(module, contextProvider.get());
  }

  public static ChatModule_GetConfigRepositoryFactory create(ChatModule module, Provider<Context> contextProvider) {
    return new ChatModule_GetConfigRepositoryFactory(module, contextProvider);
  }

  public static ChatRepository proxyGetConfigRepository(ChatModule instance, Context context) {
    // If the module returns null, this throws a NullPointerException with the message rather than
    // injecting null.
    return Preconditions.checkNotNull(instance.getConfigRepository(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
