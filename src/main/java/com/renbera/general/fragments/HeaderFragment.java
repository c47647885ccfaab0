/*
 * Binds the header layout to FeatureViewModel. Once the activity exists, it seeds the title from
 * the activity's title. It then keeps four views in step with the model's LiveData: it toggles the
 * unread icon, colors the header background, loads or hides the header image, and sets the title
 * text.
 */
package com.renbera.general.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.renbera.general.R;
import com.renbera.general.base.BaseFragment;
import com.renbera.general.databinding.FragmentHeaderBinding;
import com.renbera.general.viewmodels.FeatureViewModel;
import com.bumptech.glide.Glide;

public class HeaderFragment extends BaseFragment<FeatureViewModel, FragmentHeaderBinding> {

    @Override
    protected Class<FeatureViewModel> getViewModel() {
        return FeatureViewModel.class;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_header;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so the flag already holds while the base class's onCreate
        // runs.
        activityScopeViewModel = true;
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Seeds the title LiveData; the title observer registered below then pushes it into
        // featureTitle, because LiveData hands its current value to an observer once that observer
        // becomes active.
        viewModel.setTitle(getActivity().getTitle().toString());
        dataBinding.setModel(viewModel);

        final HeaderFragment fragment = this;

        viewModel.getShowUnreadMessageIcon().observe(this, bool -> {
            if(bool) {
                fragment.dataBinding.unreadMessageIcon.setVisibility(View.VISIBLE);
            } else {
                fragment.dataBinding.unreadMessageIcon.setVisibility(View.GONE);
            }
        });

        viewModel.getHomeInfo().observe(this, homeInfo -> {
            // Grey is the fallback when there is no home info or it carries no dark accent color;
            // parseColor expects a form such as "#9B9B9B".
            int color = Color.parseColor("#9B9B9B");
            if (homeInfo != null && homeInfo.getDark_accent_color() != null) {
                color = Color.parseColor(homeInfo.getDark_accent_color());
            }
            fragment.dataBinding.moduleHeader.setBackgroundColor(color);
        });

        viewModel.getHeaderImageUri().observe(this, uri -> {
            // A null or empty URI hides the image instead of loading one, so clearing the value
            // removes an earlier header.
            if (uri != null && uri.length() > 0) {
                Glide.with(fragment).load(uri).into(fragment.dataBinding.headerImage);
                fragment.dataBinding.headerImage.setVisibility(View.VISIBLE);
            } else {
                fragment.dataBinding.headerImage.setVisibility(View.GONE);
            }
        });

        viewModel.getTitle().observe(this, title -> {
            fragment.dataBinding.featureTitle.setText(title);
        });
    }

    public void setMenuButtonClickListener(View.OnClickListener listener) {
        // Needs dataBinding to be set up already; the listener is attached only when the binding
        // holds a navigation button.
        if (dataBinding.navigationButton != null) {
            dataBinding.navigationButton.setOnClickListener(listener);
        }
    }
}
