/*
 * Injects a FeatureActivity in two parts. The three fields it inherits from BaseActivity go
 * through BaseActivity_MembersInjector's static setters, and then its own configuration repository
 * is set. create keeps four providers, and each injectMembers call takes one value from each.
 */
package com.renbera.general.base;

import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.renbera.configuration.ConfigurationRepository;
import com.renbera.modules.audio.InternalMediaPlayer;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class FeatureActivity_MembersInjector<D extends ViewDataBinding> implements MembersInjector<FeatureActivity<D>> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<DispatchingAndroidInjector<Fragment>> fragmentAndroidInjectorProvider;

  private final Provider<InternalMediaPlayer> mediaPlayerProvider;

  private final Provider<ConfigurationRepository> configRepositoryProvider;

  /**
   * Providers are held instead of values, so every injection triggers a fresh get() on each of
   * them.
   */
  public FeatureActivity_MembersInjector(Provider<ViewModelProvider.Factory> viewModelFactoryProvider, Provider<DispatchingAndroidInjector<Fragment>> fragmentAndroidInjectorProvider, Provider<InternalMediaPlayer> mediaPlayerProvider, Provider<ConfigurationRepository> configRepositoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.fragmentAndroidInjectorProvider = fragmentAndroidInjectorProvider;
    this.mediaPlayerProvider = mediaPlayerProvider;
    this.configRepositoryProvider = configRepositoryProvider;
  }

  public static <D extends ViewDataBinding> MembersInjector<FeatureActivity<D>> create(Provider<ViewModelProvider.Factory> viewModelFactoryProvider, Provider<DispatchingAndroidInjector<Fragment>> fragmentAndroidInjectorProvider, Provider<InternalMediaPlayer> mediaPlayerProvider, Provider<ConfigurationRepository> configRepositoryProvider) {
    return new FeatureActivity_MembersInjector<>(viewModelFactoryProvider, fragmentAndroidInjectorProvider, mediaPlayerProvider, configRepositoryProvider);
  }

  @Override
  public void injectMembers(FeatureActivity<D> instance) {
    // The inherited fields reuse the base injector's setters. A field added to BaseActivity
    // therefore needs its own provider and call here as well, or FeatureActivity instances would
    // keep it null.
    BaseActivity_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    BaseActivity_MembersInjector.injectFragmentAndroidInjector(instance, fragmentAndroidInjectorProvider.get());
    BaseActivity_MembersInjector.injectMediaPlayer(instance, mediaPlayerProvider.get());
    injectConfigRepository(instance, configRepositoryProvider.get());
  }

  /**
   * Writes FeatureActivity's field directly from the same package.
   */
  public static <D extends ViewDataBinding> void injectConfigRepository(FeatureActivity<D> instance, ConfigurationRepository configRepository) {
    instance.configRepository = configRepository;
  }
}
