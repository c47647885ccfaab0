/*
 * Fills the application's two injector fields. injectMembers takes a DispatchingAndroidInjector
 * for activities and one for fragments from their providers and writes them straight into
 * Aware3Application, activity first. The static methods let the same writes happen without an
 * instance of this class.
 */
package com.renbera.general;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class Aware3Application_MembersInjector implements MembersInjector<Aware3Application> {
  private final Provider<DispatchingAndroidInjector<Activity>> activityDispatchingInjectorProvider;

  private final Provider<DispatchingAndroidInjector<Fragment>> fragmentInjectorProvider;

  /**
   * The providers are stored but not resolved, so neither dispatching injector is obtained until
   * injectMembers runs.
   */
  public Aware3Application_MembersInjector(Provider<DispatchingAndroidInjector<Activity>> activityDispatchingInjectorProvider, Provider<DispatchingAndroidInjector<Fragment>> fragmentInjectorProvider) {
    this.activityDispatchingInjectorProvider = activityDispatchingInjectorProvider;
    this.fragmentInjectorProvider = fragmentInjectorProvider;
  }

  public static MembersInjector<Aware3Application> create(Provider<DispatchingAndroidInjector<Activity>> activityDispatchingInjectorProvider, Provider<DispatchingAndroidInjector<Fragment>> fragmentInjectorProvider) {
    return new Aware3Application_MembersInjector(activityDispatchingInjectorProvider, fragmentInjectorProvider);
  }

  @Override
  public void injectMembers(Aware3Application instance) {
    // Each call pulls values from the providers again; whether repeated calls get the same objects
    // depends on how those providers are scoped.
    injectActivityDispatchingInjector(instance, activityDispatchingInjectorProvider.get());
    injectFragmentInjector(instance, fragmentInjectorProvider.get());
  }

  /**
   * The field is written directly from another class, so it must stay non-private and
   * Aware3Application must stay in this package.
   */
  public static void injectActivityDispatchingInjector(Aware3Application instance, DispatchingAndroidInjector<Activity> activityDispatchingInjector) {
    instance.activityDispatchingInjector = activityDispatchingInjector;
  }

  public static void injectFragmentInjector(Aware3Application instance, DispatchingAndroidInjector<Fragment> fragmentInjector) {
    instance.fragmentInjector = fragmentInjector;
  }
}
