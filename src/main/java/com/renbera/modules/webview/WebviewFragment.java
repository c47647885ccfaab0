/*
 * Shows a URI in an embedded WebView, or hands it to another app when its scheme or content calls
 * for that. onCreateView reads the URI and external-navigation flag, and setupWebview then does
 * the loading. setupWebview runs right after activity creation for a standalone fragment, or on an
 * EventBus tab event whose position matches tabIndex for a tabbed one. A single progress dialog is
 * shared between the WebViewClient callbacks and the hand-off path. Events are only received
 * between onStart and onStop.
 */
package com.renbera.modules.webview;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.MailTo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.renbera.general.Aware3Application;
import com.renbera.general.R;
import com.renbera.helpers.JsonUrlParser;
import com.renbera.modules.appsearch.AppObject;
import com.renbera.modules.listing.ListingHomeActivity;
import com.renbera.modules.listing.ListingHomeTabSelectedEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class WebviewFragment extends Fragment {

    /**
     * Set in onCreateView, so setupWebview and getViewer depend on the view having been created
     * first.
     */
    private WebView viewer;
    private String uri;
    private Boolean external_nav;
    /**
     * Set true by onPageFinished and false by onPageStarted. The http(s) branch of setupWebview
     * reads it, but before any page has finished it is still false from the constructor.
     */
    private Boolean webviewUriLoadingComplete;
    private boolean fragmentHasLoaded;
    /**
     * Null means a standalone fragment that loads immediately; a value means the fragment waits
     * for the tab at that position to be selected.
     */
    private Integer tabIndex;

    private static final String TAG = WebviewFragment.class.getSimpleName();

    /**
     * A null tabIndex leaves the field null, so the fragment behaves as standalone.
     */
    public static WebviewFragment getInstance(Integer tabIndex) {
        WebviewFragment fragment = new WebviewFragment();
        if (tabIndex != null) {
            fragment.tabIndex = tabIndex;
        }
        return fragment;
    }

    public WebviewFragment() {
        super();
        external_nav = false;
        webviewUriLoadingComplete = false;
        fragmentHasLoaded = false;
        tabIndex = null;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.webview_fragment, container, false);
        // Fragment arguments take priority. When there are none, the host activity's intent extras
        // supply the URI and flag.
        Bundle bundle = getArguments() == null ? getActivity().getIntent().getExtras() : getArguments();
        uri = bundle.getString(WebviewActivity.CONFIG_URI);
        // getBoolean returns false when the key is absent, so external navigation is off by
        // default.
        external_nav = bundle.getBoolean(WebviewActivity.CONFIG_EXT_NAV);
        viewer = (WebView) view.findViewById(R.id.main_webview);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.d(TAG, "WebviewFragment.onStart()");
        // Tabbed fragments skip loading here and wait for onTabSelected instead.
        if (tabIndex == null) {
            setupWebview();
        }
    }

    @Override
    public void setUserVisibleHint(boolean visibleToUser) {
        // Passes true whatever value is given, so the fragment is always reported to the framework
        // as visible.
        super.setUserVisibleHint(true);
    }

    @Subscribe
    public void onTabSelected(ListingHomeTabSelectedEvent event) {
        // Runs setupWebview again on every selection of the matching tab, which reconfigures the
        // WebView and shows a new progress dialog each time.
        if (tabIndex != null && tabIndex == event.position) {
            setupWebview();
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebview() {
        // JavaScript, zoom controls, file access and DOM storage are all enabled before anything
        // is loaded.
        WebSettings settings = viewer.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setBuiltInZoomControls(true);
        settings.setAllowFileAccess(true);
        settings.setDomStorageEnabled(true);
        // setMixedContentMode exists only from API 21, so older devices keep their default
        // mixed-content handling.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // Indeterminate dialog shown before loading starts. The client callbacks below and the
        // hand-off branch capture it and dismiss it.
        final ProgressDialog progressDialog = ProgressDialog.show(getContext(), "", "Loading...", true);
        viewer.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // The flag is marked complete only when the dialog was still showing. A finish
                // callback after the dialog is already dismissed leaves the flag unchanged.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    webviewUriLoadingComplete = true;
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Re-shows the same dialog for every navigation inside the WebView, so link clicks
                // also display "Loading...".
                progressDialog.show();
                webviewUriLoadingComplete = false;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Phone and messaging links clicked inside the page open in an external app via
                // ACTION_VIEW. Returning true stops the WebView from trying to load them itself.
                if (url.startsWith(WebView.SCHEME_TEL) ||
                        url.startsWith("sms:") ||
                        url.startsWith("smsto:") ||
                        url.startsWith("mms:") ||
                        url.startsWith("mmsto:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                    return true;
                }
                // A clicked mailto link becomes an ACTION_SEND email intent, with recipient and
                // subject taken from the parsed address when present.
                if (url.startsWith("mailto:")) {
                    MailTo mailTo = MailTo.parse(url);
                    Intent i = new Intent(Intent.ACTION_SEND);
                    i.setType("message/rfc822");
                    if  (mailTo.getTo() != null) {
                        i.putExtra(Intent.EXTRA_EMAIL, new String[]{mailTo.getTo()});
                    }
                    if  (mailTo.getSubject() != null) {
                        i.putExtra(Intent.EXTRA_SUBJECT, mailTo.getSubject());
                    }
                    startActivity(i);
                    return true;
                }
                // Any other URL is left for the WebView to load normally.
                return false;
            }
        });

        Intent intent = null;
        if (uri.contains("__token__")) {
            AppObject app = ((Aware3Application) getActivity().getApplicationContext()).getCurrentApp();
            uri = uri.replace("__token__", app.getAuthToken());
        }

        // A tel: URI opens the dialer with the number filled in (ACTION_DIAL), unlike the
        // ACTION_VIEW used for clicked links.
        if (uri.startsWith(WebView.SCHEME_TEL)) {
            intent = new Intent(Intent.ACTION_DIAL, Uri.parse(uri));
        }
        else if (uri.startsWith("sms:")) {
            // the address follows "sms:", or "sms://"
            int index = uri.startsWith("sms://") ? 6 : 4;
            String address;
            String data = "";

            // get to address
            address = uri.substring(index);
            if (address.indexOf('/') > -1) {
                address = address.substring(0, address.indexOf('/'));
            }

            // check for body parameter
            if (uri.contains("body=")) {
                // Skips the five characters of "body=" and takes everything after it as the
                // message text; in the example above that is "hi".
                int start = uri.indexOf("body=") + 5;
                data = uri.substring (start);
            }

            // create intent
            intent = new Intent(Intent.ACTION_SENDTO);
            intent.putExtra("address", address);
            intent.putExtra("sms_body", data);
            // The smsto: data URI is rebuilt from the extracted address alone.
            intent.setData(Uri.parse("smsto:" + address));
        }
        else if (uri.startsWith("market:")) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        }
        else if (uri.startsWith("mailto:")) {
            // Same mailto handling as for clicked links, but applied to the initial URI.
            MailTo mailTo = MailTo.parse(uri);
            intent = new Intent(Intent.ACTION_SEND);
            intent.setType("message/rfc822");
            if  (mailTo.getTo() != null) {
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{mailTo.getTo()});
            }
            if  (mailTo.getSubject() != null) {
                intent.putExtra(Intent.EXTRA_SUBJECT, mailTo.getSubject());
            }
        }
        else if ((uri.startsWith("http:") || uri.startsWith("https:"))
                // Only intercept external URLs after onPageFinished is finished
                && ((webviewUriLoadingComplete && external_nav) || uri.contains("give"))) {
            //intercept and redirect
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(JsonUrlParser.uriFromJsonString(uri)));
        }
        else if (uri.contains("facebook")) {
            PackageManager pm = getContext().getPackageManager();
            int versionCode = 0;
            try {
                versionCode = pm.getPackageInfo("com.facebook.katana", 0).versionCode;
                if (versionCode >= 3002850) { //newer versions of fb app
                    String newUrl = "fb://facewebmodal/f?href=" + uri;
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(newUrl));
                }
            } catch (PackageManager.NameNotFoundException e) {
                //fb app not installed, the url is loaded in the webview
            }
        }

        // A non-null intent means the URI is handed to another app instead of being loaded in the
        // WebView.
        if (intent != null) {

            // include any extras from this intent
            Intent parentIntent = getActivity().getIntent();
            Intent webIntent = new Intent(getActivity(), WebviewActivity.class);
            if (parentIntent.getExtras() != null) {
                webIntent.putExtras(parentIntent.getExtras());
            }
            if (parentIntent.getData() != null) {
                webIntent.setData(parentIntent.getData());
            }
            webIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // close the webview activity unless we're coming from the listing home
            if (getActivity() instanceof ListingHomeActivity == false) {
                getActivity().finish();
            }
            // display the target intent
            startActivity(intent);
            // No page load will follow this hand-off to fire onPageFinished, so the dialog must be
            // dismissed here.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } else {
            // Loads in the WebView; the client callbacks above then show and dismiss the dialog.
            viewer.loadUrl(uri);
        }
    }

    /**
     * Returns null until onCreateView has run.
     */
    public WebView getViewer() {
        return viewer;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration is paired with onStop, so tab events arriving while the fragment is stopped
        // are not delivered and do not trigger a load.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }
}
