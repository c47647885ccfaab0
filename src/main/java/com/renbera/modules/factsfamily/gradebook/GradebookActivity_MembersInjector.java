/*
 * Fills the fields of a GradebookActivity after it exists. On each injectMembers call, the five
 * providers are asked for one value each. The values are handed to the BaseActivity and
 * FeatureActivity injectors and last to this type's own gradebookApi setter. The static create
 * builds an injector from providers, and injectGradebookApi sets the one field for a caller
 * already holding a service.
 */
package com.renbera.modules.factsfamily.gradebook;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.renbera.configuration.ConfigurationRepository;
import com.renbera.general.base.BaseActivity_MembersInjector;
import com.renbera.general.base.FeatureActivity_MembersInjector;
import com.renbera.modules.audio.InternalMediaPlayer;
import com.renbera.modules.factsfamily.api.GradebookApiService;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class GradebookActivity_MembersInjector implements MembersInjector<GradebookActivity> {
  /**
   * Providers are held instead of values, so every injection asks them again; sharing or freshness
   * of the results depends on each provider.
   */
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<DispatchingAndroidInjector<Fragment>> fragmentAndroidInjectorProvider;

  private final Provider<InternalMediaPlayer> mediaPlayerProvider;

  private final Provider<ConfigurationRepository> configRepositoryProvider;

  private final Provider<GradebookApiService> gradebookApiProvider;

  public GradebookActivity_MembersInjector(Provider<ViewModelProvider.Factory> viewModelFactoryProvider, Provider<DispatchingAndroidInjector<Fragment>> fragmentAndroidInjectorProvider, Provider<InternalMediaPlayer> mediaPlayerProvider, Provider<ConfigurationRepository> configRepositoryProvider, Provider<GradebookApiService> gradebookApiProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.fragmentAndroidInjectorProvider = fragmentAndroidInjectorProvider;
    this.mediaPlayerProvider = mediaPlayerProvider;
    this.configRepositoryProvider = configRepositoryProvider;
    this.gradebookApiProvider = gradebookApiProvider;
  }

  public static MembersInjector<GradebookActivity> create(Provider<ViewModelProvider.Factory> viewModelFactoryProvider, Provider<DispatchingAndroidInjector<Fragment>> fragmentAndroidInjectorProvider, Provider<InternalMediaPlayer> mediaPlayerProvider, Provider<ConfigurationRepository> configRepositoryProvider, Provider<GradebookApiService> gradebookApiProvider) {
    return new GradebookActivity_MembersInjector(viewModelFactoryProvider, fragmentAndroidInjectorProvider, mediaPlayerProvider, configRepositoryProvider, gradebookApiProvider);
  }

  /**
   * Fields go from the base class downward: view model factory, fragment injector and media
   * player, then the config repository, then gradebookApi. If a provider throws, the later fields
   * stay unset.
   */
  @Override
  public void injectMembers(GradebookActivity instance) {
    BaseActivity_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    BaseActivity_MembersInjector.injectFragmentAndroidInjector(instance, fragmentAndroidInjectorProvider.get());
    BaseActivity_MembersInjector.injectMediaPlayer(instance, mediaPlayerProvider.get());
    FeatureActivity_MembersInjector.injectConfigRepository(instance, configRepositoryProvider.get());
    injectGradebookApi(instance, gradebookApiProvider.get());
  }

  /**
   * Writes the field directly, so gradebookApi cannot be private. Passing null leaves the activity
   * with no gradebook service.
   */
  public static void injectGradebookApi(GradebookActivity instance, GradebookApiService gradebookApi) {
    instance.gradebookApi = gradebookApi;
  }
}
