/*
 * Backs the SchoolAnnouncementDetailFragment entry of AnnouncementsFragmentModule. It declares a
 * subcomponent that injects that fragment and registers the subcomponent's builder as its injector
 * factory, keyed by the fragment class.
 */
package com.renbera.di.modules.announcements;

import com.renbera.modules.factsfamily.announcements.fragments.SchoolAnnouncementDetailFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = AnnouncementsFragmentModule_ContributeSchoolAnnouncementDetailFragment.SchoolAnnouncementDetailFragmentSubcomponent.class)
public abstract class AnnouncementsFragmentModule_ContributeSchoolAnnouncementDetailFragment {
  /**
   * The module is never instantiated; its annotations alone describe the bindings.
   */
  private AnnouncementsFragmentModule_ContributeSchoolAnnouncementDetailFragment() {}

  /**
   * Binding the builder as an AndroidInjector.Factory is what lets a fresh subcomponent be built
   * each time the fragment is injected.
   */
  @Binds
  @IntoMap
  @ClassKey(SchoolAnnouncementDetailFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      SchoolAnnouncementDetailFragmentSubcomponent.Builder builder);

  @Subcomponent
  public interface SchoolAnnouncementDetailFragmentSubcomponent extends AndroidInjector<SchoolAnnouncementDetailFragment> {
    /**
     * The builder takes no input besides the fragment itself.
     */
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<SchoolAnnouncementDetailFragment> {}
  }
}
