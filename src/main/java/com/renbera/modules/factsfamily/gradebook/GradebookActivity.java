/*
 * Hosts the gradebook screen inside the shared feature shell. It gets its GradebookViewModel from
 * the inherited factory, places a header fragment, tints the shared home info with a blue dark
 * accent, sets the title and adds GradebookFragment as the content. The drawer and its list come
 * from the activity's data binding, and getActivityIntent builds the Intent that opens the screen.
 */
package com.renbera.modules.factsfamily.gradebook;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ExpandableListView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.ViewModelProviders;

import com.renbera.configuration.HomeInfo;
import com.renbera.di.scopes.Gradebook;
import com.renbera.di.scopes.PerActivity;
import com.renbera.general.FragmentUtils;
import com.renbera.general.R;
import com.renbera.general.base.FeatureActivity;
import com.renbera.general.databinding.GradebookActivityBinding;
import com.renbera.general.fragments.HeaderFragment;
import com.renbera.modules.factsfamily.api.GradebookApiService;
import com.renbera.modules.factsfamily.gradebook.fragment.GradebookFragment;
import com.renbera.modules.factsfamily.gradebook.viewmodel.GradebookViewModel;

import javax.inject.Inject;

@PerActivity
public class GradebookActivity extends FeatureActivity<GradebookActivityBinding> {
    private static final String TAG = "GradebookActivity";
    @Gradebook
    @Inject
    GradebookApiService gradebookApi;
    GradebookViewModel gradebookViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // viewModelFactory, headerFragment, viewModel and dataBinding are inherited from
        // FeatureActivity rather than declared here.
        gradebookViewModel = ViewModelProviders.of(this, viewModelFactory).get(GradebookViewModel.class);
        headerFragment = new HeaderFragment();
        FragmentUtils.replaceFragment(this, headerFragment, R.id.header_container, false);

        // Reads the shared HomeInfo, changes its dark accent and writes it back with setValue, so
        // observers of that LiveData pick up the gradebook colour.
        HomeInfo homeInfo = viewModel.getHomeInfo().getValue();
        homeInfo.setDark_accent_color("#2480D6");
        viewModel.getHomeInfo().setValue(homeInfo);
        setTitle(R.string.gradebook_title);

        // On recreation the fragment manager restores the existing GradebookFragment, so the
        // fragment is added only on first creation; commitNow applies it before onCreate returns.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, GradebookFragment.newInstance())
                    .commitNow();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public DrawerLayout getNavigationDrawer() {
        return dataBinding.navigationDrawer;
    }

    @Override
    public ExpandableListView getNavigationList() {
        return dataBinding.navgationContent.rightDrawer;
    }

    /**
     * Callers pass a display title that is stored as an extra; this class does not read it back
     * itself.
     */
    public static Intent getActivityIntent(Context context, String title) {
        Intent intent = new Intent(context, GradebookActivity.class);
        intent.putExtra("com.aware3.module.title", title);
        return intent;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.gradebook_activity;
    }
}
