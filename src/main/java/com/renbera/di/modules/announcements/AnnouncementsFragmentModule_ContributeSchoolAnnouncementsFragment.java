/*
 * Backs the SchoolAnnouncementsFragment entry of AnnouncementsFragmentModule. It declares a
 * subcomponent that injects that fragment and adds its builder to the injector-factory map under
 * the fragment class.
 */
package com.renbera.di.modules.announcements;

import com.renbera.modules.factsfamily.announcements.fragments.SchoolAnnouncementsFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = AnnouncementsFragmentModule_ContributeSchoolAnnouncementsFragment.SchoolAnnouncementsFragmentSubcomponent.class)
public abstract class AnnouncementsFragmentModule_ContributeSchoolAnnouncementsFragment {
  /**
   * The private constructor prevents instantiation; Dagger reads only the annotations.
   */
  private AnnouncementsFragmentModule_ContributeSchoolAnnouncementsFragment() {}

  /**
   * The key is the exact fragment class, so a subclass of SchoolAnnouncementsFragment would not
   * match this entry.
   */
  @Binds
  @IntoMap
  @ClassKey(SchoolAnnouncementsFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      SchoolAnnouncementsFragmentSubcomponent.Builder builder);

  @Subcomponent
  public interface SchoolAnnouncementsFragmentSubcomponent extends AndroidInjector<SchoolAnnouncementsFragment> {
    /**
     * The builder is seeded with the fragment instance alone.
     */
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<SchoolAnnouncementsFragment> {}
  }
}
