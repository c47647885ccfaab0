/*
 * Builds FeatureViewModel instances for Dagger. get() takes a ConfigurationRepository and a
 * ChatRepository from the two providers on every call and passes them to the constructor. create
 * wraps a pair of providers in a new factory, and newFeatureViewModel builds a view model straight
 * from repositories already in hand.
 */
package com.renbera.general.viewmodels;

import com.renbera.configuration.ConfigurationRepository;
import com.renbera.modules.chat.ChatRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FeatureViewModel_Factory implements Factory<FeatureViewModel> {
  private final Provider<ConfigurationRepository> configRepositoryProvider;

  private final Provider<ChatRepository> chatRepositoryProvider;

  public FeatureViewModel_Factory(Provider<ConfigurationRepository> configRepositoryProvider, Provider<ChatRepository> chatRepositoryProvider) {
    this.configRepositoryProvider = configRepositoryProvider;
    this.chatRepositoryProvider = chatRepositoryProvider;
  }

  @Override
  public FeatureViewModel get() {
    // Both providers are asked again on each call, so whether two view models share repositories
    // depends on how those providers are scoped.
    return new FeatureViewModel(configRepositoryProvider.get(), chatRepositoryProvider.get());
  }

  public static FeatureViewModel_Factory create(Provider<ConfigurationRepository> configRepositoryProvider, Provider<ChatRepository> chatRepositoryProvider) {
    return new FeatureViewModel_Factory(configRepositoryProvider, chatRepositoryProvider);
  }

  public static FeatureViewModel newFeatureViewModel(ConfigurationRepository configRepository, ChatRepository chatRepository) {
    return new FeatureViewModel(configRepository, chatRepository);
  }
}
