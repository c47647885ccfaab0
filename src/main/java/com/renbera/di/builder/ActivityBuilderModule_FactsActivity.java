/*
 * Adds FactsActivity to the class-keyed injector factory map. Its subcomponent builder is the
 * value, so dispatching injection creates one subcomponent per activity and injects it.
 */
package com.renbera.di.builder;

import com.renbera.modules.factsfamily.auth.FactsActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivityBuilderModule_FactsActivity.FactsActivitySubcomponent.class)
public abstract class ActivityBuilderModule_FactsActivity {
  private ActivityBuilderModule_FactsActivity() {}

  /**
   * The map key must equal the activity's runtime class for the lookup to succeed.
   */
  @Binds
  @IntoMap
  @ClassKey(FactsActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      FactsActivitySubcomponent.Builder builder);

  /**
   * It is unscoped and has no modules, so it adds no bindings beyond what its parent offers.
   */
  @Subcomponent
  public interface FactsActivitySubcomponent extends AndroidInjector<FactsActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<FactsActivity> {}
  }
}
