/*
 * Supplies GradebookViewModel instances to dependency injection. get takes one value from each of
 * three providers (configuration repository, chat repository, gradebook repository) and builds a
 * new view model. create wraps providers in a factory, and newGradebookViewModel builds from
 * values already in hand.
 */
package com.renbera.modules.factsfamily.gradebook.viewmodel;

import com.renbera.configuration.ConfigurationRepository;
import com.renbera.modules.chat.ChatRepository;
import com.renbera.modules.factsfamily.gradebook.GradebookRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GradebookViewModel_Factory implements Factory<GradebookViewModel> {
  private final Provider<ConfigurationRepository> configurationRepositoryProvider;

  private final Provider<ChatRepository> chatRepositoryProvider;

  private final Provider<GradebookRepository> gradebookRepositoryProvider;

  public GradebookViewModel_Factory(Provider<ConfigurationRepository> configurationRepositoryProvider, Provider<ChatRepository> chatRepositoryProvider, Provider<GradebookRepository> gradebookRepositoryProvider) {
    this.configurationRepositoryProvider = configurationRepositoryProvider;
    this.chatRepositoryProvider = chatRepositoryProvider;
    this.gradebookRepositoryProvider = gradebookRepositoryProvider;
  }

  /**
   * Each call constructs a new view model; the providers are asked in constructor argument order.
   */
  @Override
  public GradebookViewModel get() {
    return new GradebookViewModel(configurationRepositoryProvider.get(), chatRepositoryProvider.get(), gradebookRepositoryProvider.get());
  }

  public static GradebookViewModel_Factory create(Provider<ConfigurationRepository> configurationRepositoryProvider, Provider<ChatRepository> chatRepositoryProvider, Provider<GradebookRepository> gradebookRepositoryProvider) {
    return new GradebookViewModel_Factory(configurationRepositoryProvider, chatRepositoryProvider, gradebookRepositoryProvider);
  }

  /**
   * For callers that already hold the three repositories; the argument order must match the
   * constructor's.
   */
  public static GradebookViewModel newGradebookViewModel(ConfigurationRepository configurationRepository, ChatRepository chatRepository, GradebookRepository gradebookRepository) {
    return new GradebookViewModel(configurationRepository, chatRepository, gradebookRepository);
  }
}
