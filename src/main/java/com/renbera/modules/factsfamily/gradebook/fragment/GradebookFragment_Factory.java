/*
 * Builds a GradebookFragment for Dagger. get creates a fresh instance and then fills its injected
 * fields: first the view-model factory inherited from BaseFragment, then the gradebook API
 * service. Each call draws new values from both providers, so whether those objects are shared
 * between fragments depends on how the providers are bound.
 */
package com.renbera.modules.factsfamily.gradebook.fragment;

import androidx.lifecycle.ViewModelProvider;

import com.renbera.general.base.BaseFragment_MembersInjector;
import com.renbera.modules.factsfamily.api.GradebookApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GradebookFragment_Factory implements Factory<GradebookFragment> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<GradebookApiService> gradebookApiProvider;

  public GradebookFragment_Factory(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<GradebookApiService> gradebookApiProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.gradebookApiProvider = gradebookApiProvider;
  }

  @Override
  public GradebookFragment get() {
    // The constructor injects nothing itself, so the instance is incomplete until both inject
    // calls below have returned.
    GradebookFragment instance = newGradebookFragment();
    BaseFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    GradebookFragment_MembersInjector.injectGradebookApi(instance, gradebookApiProvider.get());
    return instance;
  }

  public static GradebookFragment_Factory create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<GradebookApiService> gradebookApiProvider) {
    return new GradebookFragment_Factory(viewModelFactoryProvider, gradebookApiProvider);
  }

  public static GradebookFragment newGradebookFragment() {
    return new GradebookFragment();
  }
}
