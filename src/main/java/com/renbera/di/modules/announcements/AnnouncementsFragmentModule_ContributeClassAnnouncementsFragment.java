/*
 * Backs the ClassAnnouncementsFragment entry of AnnouncementsFragmentModule. It declares a
 * subcomponent that injects that fragment and places its builder in the injector-factory map under
 * the fragment class.
 */
package com.renbera.di.modules.announcements;

import com.renbera.modules.factsfamily.announcements.fragments.ClassAnnouncementsFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = AnnouncementsFragmentModule_ContributeClassAnnouncementsFragment.ClassAnnouncementsFragmentSubcomponent.class)
public abstract class AnnouncementsFragmentModule_ContributeClassAnnouncementsFragment {
  /**
   * The private constructor prevents instantiation; only the annotations are read.
   */
  private AnnouncementsFragmentModule_ContributeClassAnnouncementsFragment() {}

  /**
   * The ClassKey must match the fragment's runtime class exactly, or the dispatching injector will
   * not find this factory.
   */
  @Binds
  @IntoMap
  @ClassKey(ClassAnnouncementsFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      ClassAnnouncementsFragmentSubcomponent.Builder builder);

  @Subcomponent
  public interface ClassAnnouncementsFragmentSubcomponent extends AndroidInjector<ClassAnnouncementsFragment> {
    /**
     * The builder needs only the fragment instance it seeds.
     */
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<ClassAnnouncementsFragment> {}
  }
}
