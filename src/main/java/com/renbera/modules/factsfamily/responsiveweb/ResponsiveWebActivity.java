/*
 * Hosts a responsive web feature screen. onCreate obtains a ResponsiveWebViewModel from the
 * injected factory, sets the title from the intent, and recolors the shared HomeInfo accent. It
 * then publishes the first URL from the intent's parcelable list into the view model's feature URL
 * LiveData, and the drawer accessors expose views from the data-bound layout.
 */
package com.renbera.modules.factsfamily.responsiveweb;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ExpandableListView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.ViewModelProviders;

import com.renbera.configuration.HomeInfo;
import com.renbera.di.scopes.PerActivity;
import com.renbera.general.ParcelableUrlList;
import com.renbera.general.R;
import com.renbera.general.base.FeatureActivity;
import com.renbera.general.databinding.ActivityResponsiveWebBinding;
import com.renbera.helpers.JsonUrlParser;
import com.renbera.modules.factsfamily.responsiveweb.viewmodel.ResponsiveWebViewModel;

import javax.inject.Inject;

@PerActivity
public class ResponsiveWebActivity extends FeatureActivity<ActivityResponsiveWebBinding> {

    ResponsiveWebViewModel responsiveWebViewModel;

    @Inject
    public ResponsiveWebActivity(){}

    @Override
    protected int getLayoutRes()  {
        return R.layout.activity_responsive_web;
    }

    @Override
    protected void onCreate(Bundle savedInstance){
        super.onCreate(savedInstance);
        // setFeatureURL writes into responsiveWebViewModel, so this lookup must come before it.
        responsiveWebViewModel = ViewModelProviders.of(this,viewModelFactory).get(ResponsiveWebViewModel.class);
        setupHeader();
        setFeatureURL();
    }

    private void setupHeader() {
        setTitle(getIntent().getStringExtra("com.aware3.module.title"));

        // The HomeInfo is read, its dark accent is changed, and it is set back so LiveData
        // observers are notified. A null current value would throw a NullPointerException here.
        HomeInfo homeInfo = viewModel.getHomeInfo().getValue();
        homeInfo.setDark_accent_color("#65BA69");
        viewModel.getHomeInfo().setValue(homeInfo);
    }

    private void setFeatureURL() {
        // getActivityIntent puts only the title extra, so this list exists only when a caller adds
        // it separately. When the list is null or empty, the feature URL is left unset.
        ParcelableUrlList parcelableUrlList = getIntent().getParcelableExtra("FACTSResponsiveWebURL");
        if(!isURLListNullOrEmpty(parcelableUrlList)) {
        	// Only the first entry is used, and its link is converted by
        	// JsonUrlParser.uriFromJsonString before publishing.
        	String url = JsonUrlParser.uriFromJsonString(parcelableUrlList.getUrlList().get(0).getUrlLink());
            responsiveWebViewModel.getFeatureURL().setValue(url);
        }
    }

    private boolean isURLListNullOrEmpty(ParcelableUrlList urlList) {
    	// The order of checks matters: the wrapper is tested before its inner list, and size() < 1
    	// catches an empty list.
    	return urlList == null || urlList.getUrlList() == null || urlList.getUrlList().size() < 1;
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
     * Stores the title under the same key that setupHeader reads back.
     */
    public static Intent getActivityIntent(Context context, String moduleTitle) {
        Intent intent = new Intent(context, ResponsiveWebActivity.class);
        intent.putExtra("com.aware3.module.title",moduleTitle);
        return intent;
    }
}
