/*
 * Adds HeaderFragment to the class-keyed injector factory map at application level. Any host
 * activity can therefore have it injected through the dispatching injector, which creates a
 * subcomponent per fragment instance.
 */
package com.renbera.di.builder;

import com.renbera.general.fragments.HeaderFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = FragmentBuilderModule_ContributeHeaderFragment.HeaderFragmentSubcomponent.class)
public abstract class FragmentBuilderModule_ContributeHeaderFragment {
  private FragmentBuilderModule_ContributeHeaderFragment() {}

  /**
   * The map key must be the fragment's runtime class, or injection finds no factory for it.
   */
  @Binds
  @IntoMap
  @ClassKey(HeaderFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      HeaderFragmentSubcomponent.Builder builder);

  /**
   * It has no modules or scope, so the fragment only sees bindings from its parent.
   */
  @Subcomponent
  public interface HeaderFragmentSubcomponent extends AndroidInjector<HeaderFragment> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<HeaderFragment> {}
  }
}
