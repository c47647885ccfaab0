/*
 * Wires AnnouncementsActivity into the class-keyed map of injector factories. The subcomponent's
 * builder is the map value under the activity class, so dispatching injection builds a fresh
 * subcomponent bound to the activity and injects its fields.
 */
package com.renbera.di.builder;

import com.renbera.di.modules.announcements.AnnouncementsActivityModule;
import com.renbera.di.scopes.PerActivity;
import com.renbera.modules.factsfamily.announcements.AnnouncementsActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivityBuilderModule_AnnouncementsActivity.AnnouncementsActivitySubcomponent.class)
public abstract class ActivityBuilderModule_AnnouncementsActivity {
  /**
   * The constructor is private because the class only holds binding declarations and is never
   * instantiated.
   */
  private ActivityBuilderModule_AnnouncementsActivity() {}

  /**
   * The key must be the runtime class of the activity being injected; otherwise the map lookup
   * finds no factory.
   */
  @Binds
  @IntoMap
  @ClassKey(AnnouncementsActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      AnnouncementsActivitySubcomponent.Builder builder);

  @PerActivity
  @Subcomponent(modules = AnnouncementsActivityModule.class)
  public interface AnnouncementsActivitySubcomponent extends AndroidInjector<AnnouncementsActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<AnnouncementsActivity> {}
  }
}
