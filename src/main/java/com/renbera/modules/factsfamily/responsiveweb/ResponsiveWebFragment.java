/*
 * Shows a feature page in a WebView, adding an authorization code and code verifier read from
 * SharedPreferences as query parameters. A load happens when the view model's feature URL changes,
 * or when the fragment first becomes visible. Each load configures the WebView settings, then
 * installs a WebViewClient bound to a progress dialog. That dialog shows on page start and is
 * dismissed on page finish.
 */
package com.renbera.modules.factsfamily.responsiveweb;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.renbera.general.R;
import com.renbera.general.base.BaseFragment;
import com.renbera.general.databinding.FragmentResponsiveWebBinding;
import com.renbera.modules.factsfamily.api.AuthStateManager;
import com.renbera.modules.factsfamily.responsiveweb.viewmodel.ResponsiveWebViewModel;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;

public class ResponsiveWebFragment extends BaseFragment<ResponsiveWebViewModel, FragmentResponsiveWebBinding> {

    @Inject
    protected AuthStateManager authStateManager;

    @Inject
    protected SharedPreferences sharedPreferences;

    /**
     * Set after every load and read only by setUserVisibleHint, so the visibility path loads at
     * most once, while URL changes still reload.
     */
    private boolean fragmentHasLoaded;
    private String featureURL;


    @Inject
    public ResponsiveWebFragment() {
    }

    public static ResponsiveWebFragment newInstance() {
        return new ResponsiveWebFragment();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_responsive_web;
    }

    @Override
    protected Class<ResponsiveWebViewModel> getViewModel() {
        return ResponsiveWebViewModel.class;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Every new URL value reloads the page, even when fragmentHasLoaded is already true.
        viewModel.getFeatureURL().observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String featureUrl) {
                featureURL = featureUrl;
                setupWebview();
                loadFeatureURLAuthenticated();
                fragmentHasLoaded = true;
            }
        });

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // If this runs before any URL has been observed, featureURL is null and new
        // StringBuilder(null) in getUrlWithCodeParameters throws a NullPointerException.
        if(isVisible()) {
            if (!fragmentHasLoaded) {
                setupWebview();
                loadFeatureURLAuthenticated();
                fragmentHasLoaded = true;
            }
        }
    }

    private void setupWebview() {
        WebSettings webSettings = dataBinding.webview.getSettings();
        webSettings.setJavaScriptEnabled(true);

        webSettings.setBuiltInZoomControls(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setDomStorageEnabled(true);
        // setMixedContentMode exists only from API 21 (Lollipop), hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
    }

    private void loadFeatureURLAuthenticated() {
        showProgressDialog();
        String url = getUrlWithCodeParameters();
        dataBinding.webview.loadUrl(url);
    }

    private String getUrlWithCodeParameters() {
        String code = sharedPreferences.getString("parentsWebCode","");
        String codeVerifier = sharedPreferences.getString("codeVerifier", "");
        // Both values must be non-empty, or the URL is loaded unchanged. Example: code abc and
        // verifier xyz turn featureURL into featureURL?code=abc&code_verifier=xyz.
        StringBuilder url = new StringBuilder(featureURL);
        if(StringUtils.isNotEmpty(code) && StringUtils.isNotEmpty(codeVerifier)) {
            url.append("?code=")
                    .append(code)
                    .append("&code_verifier=")
                    .append(codeVerifier);
        }
        return url.toString();
    }

    private void showProgressDialog() {
        // Each load creates a new dialog and a new client that captures it, replacing the
        // WebView's previous client.
        final ProgressDialog dialog = ProgressDialog.show(getContext(), "",
                "Loading...", true);

        dataBinding.webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;  // let the WebView load the URL itself
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // The isShowing check skips a second dismiss when several pages finish, for
                // example across redirects.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Re-shows the same dialog on every page start, including navigation inside the
                // WebView.
                dialog.show();
            }
        });
    }
}
