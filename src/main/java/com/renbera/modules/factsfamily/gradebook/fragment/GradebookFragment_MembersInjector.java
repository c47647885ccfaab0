/*
 * Fills the injected fields of a GradebookFragment instance that already exists. injectMembers
 * sets the BaseFragment view-model factory before the gradebook API. GradebookFragment_Factory
 * also calls the static injectGradebookApi after it constructs an instance.
 */
package com.renbera.modules.factsfamily.gradebook.fragment;

import androidx.lifecycle.ViewModelProvider;

import com.renbera.general.base.BaseFragment_MembersInjector;
import com.renbera.modules.factsfamily.api.GradebookApiService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GradebookFragment_MembersInjector implements MembersInjector<GradebookFragment> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<GradebookApiService> gradebookApiProvider;

  public GradebookFragment_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<GradebookApiService> gradebookApiProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.gradebookApiProvider = gradebookApiProvider;
  }

  public static MembersInjector<GradebookFragment> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<GradebookApiService> gradebookApiProvider) {
    return new GradebookFragment_MembersInjector(viewModelFactoryProvider, gradebookApiProvider);
  }

  @Override
  public void injectMembers(GradebookFragment instance) {
    // Fields are set superclass first, the same order GradebookFragment_Factory.get uses.
    BaseFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectGradebookApi(instance, gradebookApiProvider.get());
  }

  /**
   * Assigns the field directly, so gradebookApi in GradebookFragment must stay visible within this
   * package.
   */
  public static void injectGradebookApi(GradebookFragment instance,
      GradebookApiService gradebookApi) {
    instance.gradebookApi = gradebookApi;
  }
}
