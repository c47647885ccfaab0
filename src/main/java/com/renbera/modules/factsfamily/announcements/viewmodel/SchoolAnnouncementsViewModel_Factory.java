/*
 * Dagger factory for SchoolAnnouncementsViewModel. get creates a new view model on each call from
 * the service the provider currently supplies. The static helpers build either the factory from a
 * provider or a view model straight from a service.
 */
package com.renbera.modules.factsfamily.announcements.viewmodel;

import com.renbera.modules.factsfamily.api.AnnouncementsApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SchoolAnnouncementsViewModel_Factory implements Factory<SchoolAnnouncementsViewModel> {
  /**
   * The provider is queried at each get, so each view model takes whatever service it supplies at
   * that moment.
   */
  private final Provider<AnnouncementsApiService> announcementsApiServiceProvider;

  public SchoolAnnouncementsViewModel_Factory(
      Provider<AnnouncementsApiService> announcementsApiServiceProvider) {
    this.announcementsApiServiceProvider = announcementsApiServiceProvider;
  }

  @Override
  public SchoolAnnouncementsViewModel get() {
    return new SchoolAnnouncementsViewModel(announcementsApiServiceProvider.get());
  }

  public static SchoolAnnouncementsViewModel_Factory create(
      Provider<AnnouncementsApiService> announcementsApiServiceProvider) {
    return new SchoolAnnouncementsViewModel_Factory(announcementsApiServiceProvider);
  }

  public static SchoolAnnouncementsViewModel newSchoolAnnouncementsViewModel(
      AnnouncementsApiService apiService) {
    return new SchoolAnnouncementsViewModel(apiService);
  }
}
