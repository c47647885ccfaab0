package com.renbera.general.base;

import android.os.Bundle;
import android.widget.ExpandableListView;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;

import com.renbera.general.NavigationMenuArrayAdapter;
import com.renbera.general.fragments.HeaderFragment;
import com.renbera.modules.audio.InternalMediaPlayer;

import dagger.android.AndroidInjection;
import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.HasSupportFragmentInjector;

import javax.inject.Inject;

/**
 * Subclasses supply the layout and the ViewModel class. viewModel and dataBinding are null until
 * onCreate has run.
 */
public abstract class BaseActivity<V extends ViewModel, D extends ViewDataBinding> extends AppCompatActivity implements HasSupportFragmentInjector {

    public V viewModel;

    public D dataBinding;

    // This is the navigation drawer
    protected DrawerLayout mDrawerLayout;
    protected ExpandableListView mDrawerList;
    protected ActionBarDrawerToggle mDrawerToggle;
    protected NavigationMenuArrayAdapter mAdapter;

    // The header fragment, declared here for subclasses to set up
    protected HeaderFragment headerFragment;

    /**
     * Factory used to create the view model, injected by Dagger
     */
    @Inject
    protected ViewModelProvider.Factory viewModelFactory;

    /**
     * A dispatching injector for Fragment instances needed  to inject into child fragments.
     */
    @Inject
    DispatchingAndroidInjector<Fragment> fragmentAndroidInjector;


    /**
     * Injected media player
     */
    @Inject
    InternalMediaPlayer mediaPlayer;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Injection happens before super.onCreate. That call can restore fragments, which ask this
        // activity for fragmentAndroidInjector, so the field must already be set.
        AndroidInjection.inject(this);
        super.onCreate(savedInstanceState);

        // Set the layout as content view and bind it
        dataBinding = DataBindingUtil.setContentView(this, getLayoutRes());

        // Without a lifecycle owner, LiveData used in the layout would not update the bound views.
        dataBinding.setLifecycleOwner(this);

        // Needs viewModelFactory, so it must come after injection. The instance is tied to this
        // activity and survives configuration changes.
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(getViewModel());

    }


    // An Injector for activities that dispatches injection to fragments
    @Override public AndroidInjector<Fragment> supportFragmentInjector() {
        return fragmentAndroidInjector;
    }

    // Returns the layout resource for the dataBinding variable to be attached to
    @LayoutRes
    protected abstract int getLayoutRes();

    /**
     * Returns the ViewModel class, which the provider uses as the key to create or reuse the
     * instance.
     */
    protected abstract Class<V> getViewModel();
}
