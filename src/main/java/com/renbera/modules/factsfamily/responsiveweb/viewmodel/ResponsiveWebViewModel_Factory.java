/*
 * Supplies ResponsiveWebViewModel instances to dependency injection from a configuration provider
 * and a chat provider. get builds a new view model each call; newResponsiveWebViewModel does the
 * same from values the caller holds.
 */
package com.renbera.modules.factsfamily.responsiveweb.viewmodel;

import com.renbera.configuration.ConfigurationRepository;
import com.renbera.modules.chat.ChatRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ResponsiveWebViewModel_Factory implements Factory<ResponsiveWebViewModel> {
  private final Provider<ConfigurationRepository> configRepositoryProvider;

  private final Provider<ChatRepository> chatRepositoryProvider;

  public ResponsiveWebViewModel_Factory(Provider<ConfigurationRepository> configRepositoryProvider, Provider<ChatRepository> chatRepositoryProvider) {
    this.configRepositoryProvider = configRepositoryProvider;
    this.chatRepositoryProvider = chatRepositoryProvider;
  }

  /**
   * The providers are asked in constructor argument order, configuration first, then chat.
   */
  @Override
  public ResponsiveWebViewModel get() {
    return new ResponsiveWebViewModel(configRepositoryProvider.get(), chatRepositoryProvider.get());
  }

  public static ResponsiveWebViewModel_Factory create(Provider<ConfigurationRepository> configRepositoryProvider, Provider<ChatRepository> chatRepositoryProvider) {
    return new ResponsiveWebViewModel_Factory(configRepositoryProvider, chatRepositoryProvider);
  }

  /**
   * Bypasses providers; the argument order must match the constructor's.
   */
  public static ResponsiveWebViewModel newResponsiveWebViewModel(ConfigurationRepository configRepository, ChatRepository chatRepository) {
    return new ResponsiveWebViewModel(configRepository, chatRepository);
  }
}
