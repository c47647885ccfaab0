/*
 * Fills the fields of a ResponsiveWebFragment. The view model factory goes through the
 * BaseFragment injector. The auth state manager and shared preferences are then written straight
 * into the fragment's own fields. Each injectMembers call asks all three providers once, in that
 * order.
 */
package com.renbera.modules.factsfamily.responsiveweb;

import android.content.SharedPreferences;

import androidx.lifecycle.ViewModelProvider;

import com.renbera.general.base.BaseFragment_MembersInjector;
import com.renbera.modules.factsfamily.api.AuthStateManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ResponsiveWebFragment_MembersInjector implements MembersInjector<ResponsiveWebFragment> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<AuthStateManager> authStateManagerProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public ResponsiveWebFragment_MembersInjector(Provider<ViewModelProvider.Factory> viewModelFactoryProvider, Provider<AuthStateManager> authStateManagerProvider, Provider<SharedPreferences> sharedPreferencesProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.authStateManagerProvider = authStateManagerProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<ResponsiveWebFragment> create(Provider<ViewModelProvider.Factory> viewModelFactoryProvider, Provider<AuthStateManager> authStateManagerProvider, Provider<SharedPreferences> sharedPreferencesProvider) {
    return new ResponsiveWebFragment_MembersInjector(viewModelFactoryProvider, authStateManagerProvider, sharedPreferencesProvider);
  }

  /**
   * The base fragment field is set first; a provider that throws leaves the fields after it unset.
   */
  @Override
  public void injectMembers(ResponsiveWebFragment instance) {
    BaseFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectAuthStateManager(instance, authStateManagerProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  /**
   * Direct field write, so authStateManager must stay visible to this package.
   */
  public static void injectAuthStateManager(ResponsiveWebFragment instance, AuthStateManager authStateManager) {
    instance.authStateManager = authStateManager;
  }

  /**
   * Same direct write for sharedPreferences; null is stored as given.
   */
  public static void injectSharedPreferences(ResponsiveWebFragment instance, SharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
