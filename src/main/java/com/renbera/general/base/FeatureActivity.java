package com.renbera.general.base;

import android.os.Bundle;
import android.widget.ExpandableListView;

import androidx.core.view.GravityCompat;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;

import com.renbera.configuration.ConfigurationRepository;
import com.renbera.general.viewmodels.FeatureViewModel;

import javax.inject.Inject;

/**
 * A module screen with the header and the right navigation drawer. The header state comes from the
 * FeatureViewModel, loaded from the configuration as the screen is created.
 */
public abstract class FeatureActivity<D extends ViewDataBinding> extends BaseActivity<FeatureViewModel, D> {

    @Inject
    ConfigurationRepository configRepository;

    @Override
    protected Class<FeatureViewModel> getViewModel() {
        return FeatureViewModel.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclasses read the home info right after this call.
        viewModel.loadData();
        mDrawerLayout = getNavigationDrawer();
        mDrawerList = getNavigationList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The header's views exist once its transaction has run, which is before the first resume.
        if (headerFragment != null && headerFragment.getView() != null) {
            headerFragment.setMenuButtonClickListener(v -> mDrawerLayout.openDrawer(GravityCompat.END));
        }
    }

    public abstract DrawerLayout getNavigationDrawer();

    public abstract ExpandableListView getNavigationList();
}
