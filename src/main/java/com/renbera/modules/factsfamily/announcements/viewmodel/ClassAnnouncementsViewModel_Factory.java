/*
 * Dagger factory for ClassAnnouncementsViewModel. get builds a new view model on every call from
 * the service the provider returns at that moment. The static methods create the factory or a view
 * model directly, and each new view model also raises the class's instance counter.
 */
package com.renbera.modules.factsfamily.announcements.viewmodel;

import com.renbera.modules.factsfamily.api.AnnouncementsApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ClassAnnouncementsViewModel_Factory implements Factory<ClassAnnouncementsViewModel> {
  /**
   * The provider is read at each get, not once in the constructor, so the service used is whatever
   * it supplies at creation time.
   */
  private final Provider<AnnouncementsApiService> announcementsApiServiceProvider;

  public ClassAnnouncementsViewModel_Factory(
      Provider<AnnouncementsApiService> announcementsApiServiceProvider) {
    this.announcementsApiServiceProvider = announcementsApiServiceProvider;
  }

  @Override
  public ClassAnnouncementsViewModel get() {
    return new ClassAnnouncementsViewModel(announcementsApiServiceProvider.get());
  }

  public static ClassAnnouncementsViewModel_Factory create(
      Provider<AnnouncementsApiService> announcementsApiServiceProvider) {
    return new ClassAnnouncementsViewModel_Factory(announcementsApiServiceProvider);
  }

  public static ClassAnnouncementsViewModel newClassAnnouncementsViewModel(
      AnnouncementsApiService apiService) {
    return new ClassAnnouncementsViewModel(apiService);
  }
}
