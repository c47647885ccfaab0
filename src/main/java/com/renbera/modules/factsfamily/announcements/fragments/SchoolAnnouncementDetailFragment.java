/*
 * Shows one school announcement picked in the list. Header fields and icon come from the selected
 * school announcement in the shared view model, and the body is fetched by its id and rendered as
 * HTML in a WebView when it reaches the detail LiveData. A back press clears the views. The school
 * name serves as the title and the announcement title as the smaller header.
 */
package com.renbera.modules.factsfamily.announcements.fragments;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;

import androidx.annotation.Nullable;

import com.renbera.general.BR;
import com.renbera.general.R;
import com.renbera.general.base.BaseFragment;
import com.renbera.general.base.HostFragment;
import com.renbera.general.databinding.FragmentSchoolAnnouncementDetailBinding;
import com.renbera.modules.factsfamily.announcements.viewmodel.SchoolAnnouncementsViewModel;
import com.renbera.modules.factsfamily.api.model.SchoolAnnouncement;
import com.bumptech.glide.Glide;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;

public class SchoolAnnouncementDetailFragment extends BaseFragment<SchoolAnnouncementsViewModel, FragmentSchoolAnnouncementDetailBinding>
        implements HostFragment.BackPressedListener{

    private SchoolAnnouncement mAnnouncement;

    @Override
    protected Class getViewModel() {
        return SchoolAnnouncementsViewModel.class;
    }

    @Inject
    public SchoolAnnouncementDetailFragment() {
        // populateData reads the selection from the view model, so this fragment depends on
        // sharing it with the list that made the selection (also when the fragment manager
        // recreates it).
        activityScopeViewModel = true;
    }

    public static SchoolAnnouncementDetailFragment newInstance() {
        return new SchoolAnnouncementDetailFragment();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        dataBinding.setLifecycleOwner(this);
        // Consumes every touch on the root, so taps are not passed on to views behind the detail.
        dataBinding.getRoot().setOnTouchListener((v, event) -> true);
        populateData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Blank only until this announcement's body arrives; a body already shown stays.
        if (viewModel.getSelectedDetail().getValue() == null) {
            dataBinding.webView.loadUrl("about:blank");
        }
    }

    protected void populateData() {
        dataBinding.webView.clearHistory();
        // An earlier announcement's body is dropped; each detail delivered while this fragment is
        // active is rendered as HTML.
        viewModel.getSelectedDetail().setValue(null);
        // The null is set before observing because a new observer receives the current value at
        // once; the null check then ignores the cleared value.
        viewModel.getSelectedDetail().observe(this, (d) -> { if (d != null) setText(d.message); });
        // A selection must already exist; a null value throws on the next line.
        SchoolAnnouncement model = viewModel.getSelectedSchoolAnnouncement().getValue();
        // Unlike the class detail, the large title is the school's name and the announcement title
        // goes in the smaller header.
        dataBinding.title.setText(model.schoolName);
        dataBinding.smallHeader1.setText(model.title);
        dataBinding.dateTime.setText(model.beginDate);

        // null and "" both count as empty, so the icon is hidden and takes no space.
        if (StringUtils.isNotEmpty(model.iconLargeUrl)) {
            dataBinding.schoolAnnouncementIcon.setVisibility(View.VISIBLE);
            Glide.with(dataBinding.getRoot().getContext())
                    .load(model.iconLargeUrl)
                    .into(dataBinding.schoolAnnouncementIcon);
        } else {
            dataBinding.schoolAnnouncementIcon.setVisibility(View.GONE);
        }

        // The binding variable is set after the views are filled by hand; executePendingBindings
        // applies it at once rather than on the next frame.
        dataBinding.setVariable(BR.model, viewModel.getSelectedSchoolAnnouncement().getValue());
        dataBinding.executePendingBindings();

        // The body is shown only when a value reaches the observer set up above, which passes its
        // message to setText.
        viewModel.fetchSchoolAnnouncementDetail(viewModel.getSelectedSchoolAnnouncement().getValue().announcementId);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_school_announcement_detail;
    }

    protected void setText(String text) {
        WebSettings webSettings = dataBinding.webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setAllowFileAccess(false);

        webSettings.setDomStorageEnabled(true);

        // setMixedContentMode exists only from API 21, hence the version check; compatibility mode
        // lets some HTTP content such as images load inside an HTTPS page.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            {
                webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }
        }

        // A null base URL makes the WebView use about:blank, so relative links in the body do not
        // resolve to any server; the string is read as UTF-8 HTML.
        dataBinding.webView.loadDataWithBaseURL(null,
                text, "text/html", "utf-8", "about:blank");
    }

    @Override
    public void onBackPressed() {
        reset();
    }

    /**
     * Wipes the visible fields, blanks the WebView and cancels or releases the icon's Glide
     * request; getView() must be non-null, so this must run only while the view exists.
     */
    private void reset() {
        dataBinding.title.setText("");
        dataBinding.smallHeader1.setText("");
        dataBinding.dateTime.setText("");
        dataBinding.webView.loadUrl("about:blank");
        Glide.with(getView()).clear(dataBinding.schoolAnnouncementIcon);
    }
}
