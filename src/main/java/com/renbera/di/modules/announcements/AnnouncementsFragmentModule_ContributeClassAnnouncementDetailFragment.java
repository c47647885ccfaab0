/*
 * Backs the ClassAnnouncementDetailFragment entry of AnnouncementsFragmentModule. It declares a
 * subcomponent that injects that fragment and files the subcomponent's builder in the map of
 * injector factories, keyed by the fragment class.
 */
package com.renbera.di.modules.announcements;

import com.renbera.modules.factsfamily.announcements.fragments.ClassAnnouncementDetailFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = AnnouncementsFragmentModule_ContributeClassAnnouncementDetailFragment.ClassAnnouncementDetailFragmentSubcomponent.class)
public abstract class AnnouncementsFragmentModule_ContributeClassAnnouncementDetailFragment {
  /**
   * The private constructor keeps the module from being instantiated; only its annotations are
   * read.
   */
  private AnnouncementsFragmentModule_ContributeClassAnnouncementDetailFragment() {}

  /**
   * The dispatching injector looks this builder up by the fragment's class and builds one
   * subcomponent per injection.
   */
  @Binds
  @IntoMap
  @ClassKey(ClassAnnouncementDetailFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      ClassAnnouncementDetailFragmentSubcomponent.Builder builder);

  @Subcomponent
  public interface ClassAnnouncementDetailFragmentSubcomponent extends AndroidInjector<ClassAnnouncementDetailFragment> {
    /**
     * The builder takes no extra inputs; the fragment itself is the seed instance.
     */
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<ClassAnnouncementDetailFragment> {}
  }
}
