/*
 * Backs the ResponsiveWebFragment entry of ResponsiveWebActivityModule. It declares a subcomponent
 * that injects the fragment and registers the subcomponent's builder in the injector-factory map
 * under the fragment class.
 */
package com.renbera.di.modules.responsiveweb;

import com.renbera.modules.factsfamily.responsiveweb.ResponsiveWebFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ResponsiveWebActivityModule_ContributeResponsiveWebFragement.ResponsiveWebFragmentSubcomponent.class)
public abstract class ResponsiveWebActivityModule_ContributeResponsiveWebFragement {
  /**
   * The private constructor prevents instantiation; only the annotations are used.
   */
  private ResponsiveWebActivityModule_ContributeResponsiveWebFragement() {}

  /**
   * Because this subcomponent is a child of the activity's component, the fragment can receive
   * activity-scoped bindings such as the view model.
   */
  @Binds
  @IntoMap
  @ClassKey(ResponsiveWebFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      ResponsiveWebFragmentSubcomponent.Builder builder);

  @Subcomponent
  public interface ResponsiveWebFragmentSubcomponent extends AndroidInjector<ResponsiveWebFragment> {
    /**
     * The builder's only input is the fragment being injected.
     */
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<ResponsiveWebFragment> {}
  }
}
