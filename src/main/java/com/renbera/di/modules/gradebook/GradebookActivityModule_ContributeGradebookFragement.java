/*
 * Registers a subcomponent that injects GradebookFragment and places its builder in the
 * AndroidInjector factory map under GradebookFragment's class.
 */
package com.renbera.di.modules.gradebook;

import com.renbera.modules.factsfamily.gradebook.fragment.GradebookFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Binds the injector subcomponent used to inject {@link GradebookFragment}.
 */
@Module(subcomponents = GradebookActivityModule_ContributeGradebookFragement.GradebookFragmentSubcomponent.class)
public abstract class GradebookActivityModule_ContributeGradebookFragement {
  /**
   * Private constructor, since the class only carries binding declarations.
   */
  private GradebookActivityModule_ContributeGradebookFragement() {}

  @Binds
  @IntoMap
  @ClassKey(GradebookFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(GradebookFragmentSubcomponent.Builder builder);

  /**
   * Declares no modules of its own, so it can inject only what the parent component provides.
   */
  @Subcomponent
  public interface GradebookFragmentSubcomponent extends AndroidInjector<GradebookFragment> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<GradebookFragment> {}
  }
}
