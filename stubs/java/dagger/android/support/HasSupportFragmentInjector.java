// Stand-in for dagger-android-support (dagger.android.support) on AndroidX fragments: the served
// builds of that library are made for the old support library.
package dagger.android.support;

import androidx.fragment.app.Fragment;

import dagger.android.AndroidInjector;

/**
 * Implemented by the activities (or fragments, or the application) that inject their fragments.
 */
public interface HasSupportFragmentInjector {
    AndroidInjector<Fragment> supportFragmentInjector();
}
