/*
 * Fills the fields of an AnnouncementsActivity after it exists. The five providers are asked for
 * values on each injectMembers call. The values go first to the BaseActivity and FeatureActivity
 * injectors and last to this type's own apiService setter. The static create builds an injector
 * from providers, and injectApiService sets the one field for a caller that already holds a
 * service.
 */
package com.renbera.modules.factsfamily.announcements;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.renbera.configuration.ConfigurationRepository;
import com.renbera.general.base.BaseActivity_MembersInjector;
import com.renbera.general.base.FeatureActivity_MembersInjector;
import com.renbera.modules.audio.InternalMediaPlayer;
import com.renbera.modules.factsfamily.api.AnnouncementsApiService;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class AnnouncementsActivity_MembersInjector implements MembersInjector<AnnouncementsActivity> {
  /**
   * Providers are held rather than values, so each injection asks them anew; the provider, not
   * this class, decides whether that yields a shared or a fresh object.
   */
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<DispatchingAndroidInjector<Fragment>> fragmentAndroidInjectorProvider;

  private final Provider<InternalMediaPlayer> mediaPlayerProvider;

  private final Provider<ConfigurationRepository> configRepositoryProvider;

  private final Provider<AnnouncementsApiService> apiServiceProvider;

  public AnnouncementsActivity_MembersInjector(Provider<ViewModelProvider.Factory> viewModelFactoryProvider, Provider<DispatchingAndroidInjector<Fragment>> fragmentAndroidInjectorProvider, Provider<InternalMediaPlayer> mediaPlayerProvider, Provider<ConfigurationRepository> configRepositoryProvider, Provider<AnnouncementsApiService> apiServiceProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.fragmentAndroidInjectorProvider = fragmentAndroidInjectorProvider;
    this.mediaPlayerProvider = mediaPlayerProvider;
    this.configRepositoryProvider = configRepositoryProvider;
    this.apiServiceProvider = apiServiceProvider;
  }

  public static MembersInjector<AnnouncementsActivity> create(Provider<ViewModelProvider.Factory> viewModelFactoryProvider, Provider<DispatchingAndroidInjector<Fragment>> fragmentAndroidInjectorProvider, Provider<InternalMediaPlayer> mediaPlayerProvider, Provider<ConfigurationRepository> configRepositoryProvider, Provider<AnnouncementsApiService> apiServiceProvider) {
    return new AnnouncementsActivity_MembersInjector(viewModelFactoryProvider, fragmentAndroidInjectorProvider, mediaPlayerProvider, configRepositoryProvider, apiServiceProvider);
  }

  /**
   * Fields are filled from the base class downward: view model factory, fragment injector and
   * media player, then the config repository, then apiService. A provider that throws leaves every
   * later field unset.
   */
  @Override
  public void injectMembers(AnnouncementsActivity instance) {
    BaseActivity_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    BaseActivity_MembersInjector.injectFragmentAndroidInjector(instance, fragmentAndroidInjectorProvider.get());
    BaseActivity_MembersInjector.injectMediaPlayer(instance, mediaPlayerProvider.get());
    FeatureActivity_MembersInjector.injectConfigRepository(instance, configRepositoryProvider.get());
    injectApiService(instance, apiServiceProvider.get());
  }

  /**
   * Assigns the field directly, so apiService cannot be private. A null argument leaves the
   * activity with no service.
   */
  public static void injectApiService(AnnouncementsActivity instance, AnnouncementsApiService apiService) {
    instance.apiService = apiService;
  }
}
