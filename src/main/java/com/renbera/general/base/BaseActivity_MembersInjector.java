/*
 * Fills the three injected fields of a BaseActivity: the view-model factory, the fragment injector
 * and the media player. create only stores the providers. Each injectMembers call asks every
 * provider for one value and passes it to a static setter that writes the field directly. The
 * setters are public and static so an injector for a subclass can fill these inherited fields too,
 * as FeatureActivity_MembersInjector does.
 */
package com.renbera.general.base;

import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.renbera.modules.audio.InternalMediaPlayer;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class BaseActivity_MembersInjector<V extends ViewModel, D extends ViewDataBinding> implements MembersInjector<BaseActivity<V, D>> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<DispatchingAndroidInjector<Fragment>> fragmentAndroidInjectorProvider;

  private final Provider<InternalMediaPlayer> mediaPlayerProvider;

  public BaseActivity_MembersInjector(Provider<ViewModelProvider.Factory> viewModelFactoryProvider, Provider<DispatchingAndroidInjector<Fragment>> fragmentAndroidInjectorProvider, Provider<InternalMediaPlayer> mediaPlayerProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.fragmentAndroidInjectorProvider = fragmentAndroidInjectorProvider;
    this.mediaPlayerProvider = mediaPlayerProvider;
  }

  /**
   * Wrapping the providers fetches nothing. Values are requested only when injectMembers runs.
   */
  public static <V extends ViewModel, D extends ViewDataBinding> MembersInjector<BaseActivity<V, D>> create(Provider<ViewModelProvider.Factory> viewModelFactoryProvider, Provider<DispatchingAndroidInjector<Fragment>> fragmentAndroidInjectorProvider, Provider<InternalMediaPlayer> mediaPlayerProvider) {
    return new BaseActivity_MembersInjector<>(viewModelFactoryProvider, fragmentAndroidInjectorProvider, mediaPlayerProvider);
  }

  @Override
  public void injectMembers(BaseActivity<V, D> instance) {
    // Each provider's get() runs here, once per injected activity, so the activity holds whatever
    // the providers return at that moment.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectFragmentAndroidInjector(instance, fragmentAndroidInjectorProvider.get());
    injectMediaPlayer(instance, mediaPlayerProvider.get());
  }

  /**
   * This writes BaseActivity's field directly, which works only because the field is reachable
   * from this package.
   */
  public static <V extends ViewModel, D extends ViewDataBinding> void injectViewModelFactory(BaseActivity<V, D> instance, ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  public static <V extends ViewModel, D extends ViewDataBinding> void injectFragmentAndroidInjector(BaseActivity<V, D> instance, DispatchingAndroidInjector<Fragment> fragmentAndroidInjector) {
    instance.fragmentAndroidInjector = fragmentAndroidInjector;
  }

  public static <V extends ViewModel, D extends ViewDataBinding> void injectMediaPlayer(BaseActivity<V, D> instance, InternalMediaPlayer mediaPlayer) {
    instance.mediaPlayer = mediaPlayer;
  }
}
