/*
 * Builds a tabbed home screen for the listing held by the application object. The first tab shows
 * listing info, and each feature follows with its own tab. When there are more than three
 * features, the third and later ones collapse behind a single "MORE" tab. TabImageRetriever
 * downloads tab icons in the background and applies them when done. A swipe-locked pager, backed
 * by a FragmentStatePagerAdapter, maps each tab position to a fragment chosen by the feature's
 * type. Selecting a tab moves the pager and posts the tab index on the EventBus. The badge views
 * of chat and inbox tabs are handed to ChatManager and to the notifications fragment.
 */
package com.renbera.modules.listing;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.renbera.general.Aware3Application;
import com.renbera.general.CommonUtilities;
import com.renbera.general.ParcelableUrlList;
import com.renbera.general.R;
import com.renbera.general.api.Url;
import com.renbera.general.api.model.EndUser;
import com.renbera.helpers.LockableViewPager;
import com.renbera.modules.chat.ChatFragment;
import com.renbera.modules.chat.ChatManager;
import com.renbera.modules.chat.ChatUnavailableFragment;
import com.renbera.modules.contentonly.ContentOnlyFragment;
import com.renbera.modules.listing.model.ListingFeature;
import com.renbera.modules.listing.model.ListingInfo;
import com.renbera.modules.notifications.NotificationsFragment;
import com.renbera.modules.profile.ProfileCreateFragment;
import com.renbera.modules.profile.ProfileEditFragment;
import com.renbera.modules.profile.RootFragment;
import com.renbera.modules.urllist.UrlListFragment;
import com.renbera.modules.webview.WebviewFragment;
import com.google.android.material.tabs.TabLayout;

import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ListingHomeActivity extends AppCompatActivity implements TabLayout.OnTabSelectedListener {
    private FragmentManager mFragmentManager;
    private List<Fragment> mFragments;

    /**
     * Read from the application in onCreate; the adapter's fragment choice depends on its feature
     * list.
     */
    private ListingInfo currentListing;
    private LockableViewPager viewPager;
    private PagerAdapter pagerAdapter;

    private boolean chatEnabled;
    /**
     * Set while tabs are built; every NotificationsFragment the adapter creates receives it.
     */
    private TextView inboxBadge;
    /**
     * Holds the first profile fragment created, so later getItem calls for that page reuse it
     * instead of building a new one.
     */
    private Fragment profileFragment;
    /**
     * Decided in onCreate; the adapter reads it to map position 3 to the More fragment.
     */
    private boolean showMoreTab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.listing_home_activity);

        // The listing must already be set on the application before this activity starts, because
        // onCreate dereferences it immediately.
        this.currentListing = ((Aware3Application) getApplicationContext()).getCurrentListing();

        TabLayout tabLayout = (TabLayout) findViewById(R.id.listing_home_tab_layout);

        //informational tab
        TabLayout.Tab infoTab = tabLayout.newTab();
        infoTab.setText(currentListing.getInfoTabName());
        if(currentListing.getInfoTabIcon() != null){
            // The icon arrives later; until then the tab shows only its text.
            TabImageRetriever retriever = new TabImageRetriever(infoTab, currentListing.getInfoTabIcon(), this);
            retriever.execute();
        }
        infoTab.setCustomView(R.layout.listing_home_tab_item);
        TextView iBadge = infoTab.getCustomView().findViewById(R.id.tab_icon_badge);
        // The info tab never shows a badge.
        iBadge.setVisibility(View.INVISIBLE);
        if(infoTab.getCustomView() != null){
            TextView tv = (TextView) infoTab.getCustomView().findViewById(android.R.id.text1);
            // The first tab added becomes selected, but the listener is attached only after all
            // tabs exist, so onTabSelected never colors it; the blue is set here by hand.
            tv.setTextColor(Color.parseColor("#007aff"));
        }
        tabLayout.addTab(infoTab);

        //listing features:: create tab if feature exist AND tab length < 5 - 'more'tab
        if (this.currentListing.getFeatures() != null) {
            int maxTabs = 5; // the number before adding "More" tab
            // Example: with 3 features this is false, giving info plus 3 feature tabs. With 5
            // features it is true, so features 0 and 1 get their own tabs, feature 2 becomes the
            // MORE tab, and features 3 and 4 go only into moreFeatures, for 4 tabs in total.
            showMoreTab = (this.currentListing.getFeatures().size() > maxTabs - 2);

            ArrayList<ListingFeature> moreFeatures = new ArrayList<>();
            for (int c = 0; c < this.currentListing.getFeatures().size(); c++) {
                ListingFeature lf = this.currentListing.getFeatures().get(c);
                // From index 3 on, features get no tab of their own and are only collected for the
                // More page.
                if (showMoreTab && c > (maxTabs - 3)) { // start with 0, so stop at (maxTabs - 3) + 1
                    moreFeatures.add(lf);
                    // The same list object is stored on every pass, so the listing ends up holding
                    // every overflow feature; without a More tab, the list stays empty.
                    this.currentListing.setMoreFeatures(moreFeatures);
                    continue;
                }

                TabLayout.Tab tab = tabLayout.newTab();
                // Index 2 is both the first More entry and the position of the MORE tab. The tab
                // gets a fixed icon, but the badge step below still checks this feature's type.
                if (showMoreTab && c == (maxTabs - 3)) {
                    tab.setText("MORE");
                    tab.setIcon(R.drawable.ic_more_horiz_black_24dp);
                    moreFeatures.add(lf);
                } else {
                    tab.setText(lf.getFeatureTitle());
                    if(lf.getFeatureIcon() != null){
                        TabImageRetriever retriever = new TabImageRetriever(tab, lf.getFeatureIcon(), this);
                        retriever.execute();
                    }
                }
                tab.setCustomView(R.layout.listing_home_tab_item);
                TextView badge = tab.getCustomView().findViewById(R.id.tab_icon_badge);

                if (null != badge) {
                    // A chat feature's badge goes to ChatManager only when the feature has a chat
                    // tag. An inbox badge is kept for the NotificationsFragment the adapter
                    // creates later.
                    if (lf.getFeatureType().equalsIgnoreCase("chat") && lf.getChatTagId() != null) {
                        ChatManager.getInstance(this).chatBadge = badge;
                    } else if (lf.getFeatureType().equalsIgnoreCase("inbox")) {
                        this.inboxBadge = badge;
                    }
                    badge.setVisibility(View.INVISIBLE);
                }
                // Tabs are added in feature order, which lets the adapter map a position p (other
                // than 0 and the More position) to feature p − 1.
                tabLayout.addTab(tab);

                this.currentListing.setMoreFeatures(moreFeatures);
            }
        }
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        // Fewer than two tabs means only the info tab exists, so the tab bar is hidden.
        if (tabLayout.getTabCount() < 2) tabLayout.setVisibility(View.GONE);

        this.chatEnabled = false;

        //create view pager & adapter
        viewPager = findViewById(R.id.listing_home_pager);
        // With swiping locked, the page changes only through tab selection, which keeps the pager
        // and the tabs in step.
        viewPager.setSwipeLocked(true);
        // The page count equals the tab count: info plus the visible feature tabs, including MORE
        // when present.
        pagerAdapter = new PagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(pagerAdapter);

        tabLayout.setOnTabSelectedListener(this);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // The pager moves first, so that the selected page exists and is listening when the event
        // with the tab index is posted.
        viewPager.setCurrentItem(tab.getPosition());
        EventBus.getDefault().post(new ListingHomeTabSelectedEvent(tab.getPosition()));
        // The selected tab's label turns blue; onTabUnselected turns it back to black.
        if(tab.getCustomView() != null){
            TextView tv = (TextView) tab.getCustomView().findViewById(android.R.id.text1);
            tv.setTextColor(Color.parseColor("#007aff"));
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        if(tab.getCustomView() != null){
            TextView tv = (TextView) tab.getCustomView().findViewById(android.R.id.text1);
            tv.setTextColor(Color.parseColor("#000000"));
        }
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        // Reselection only re-sets the pager and posts no ListingHomeTabSelectedEvent.
        viewPager.setCurrentItem(tab.getPosition());
    }

    /**
     * Parses the URL on the UI thread, downloads and scales the image on a worker thread, then
     * sets it as the tab icon in onPostExecute. If the URL is malformed, url stays null, the
     * download fails inside the catch-all and is logged, and the tab keeps no icon.
     */
    private class TabImageRetriever extends AsyncTask<String, Void, String> {
        URL url;
        Bitmap retrievedBitmap;
        TabLayout.Tab tab;
        Context context;

        TabImageRetriever(TabLayout.Tab setTab, String urlInput, Context context){

            try {
                this.tab = setTab;
                this.url = new URL(urlInput);
                this.context = context;
            }
            catch (MalformedURLException e) {
                CommonUtilities.logException(context,e);
            }
        }

        @Override
        protected String doInBackground(String... params) {
            retrievedBitmap = null;
            try {
                URLConnection connection = url.openConnection();
                // Ten-second connect and read timeouts make a stalled server end in a logged
                // exception rather than a task that never finishes.
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);

                InputStream in = connection.getInputStream();
                Bitmap initBitmap = BitmapFactory.decodeStream(in);
                in.close();
                // Every icon is scaled to 80×80 pixels without filtering, whatever its source
                // size. If decoding returned null, this call throws, the exception is logged, and
                // retrievedBitmap stays null.
                retrievedBitmap = Bitmap.createScaledBitmap(initBitmap, 80, 80, false);

            }
            catch (Exception e) {
                CommonUtilities.logException(context,e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            // A null bitmap means the download or decode failed, so the tab keeps its text only.
            if(retrievedBitmap != null) {
                this.tab.setIcon(new BitmapDrawable(ListingHomeActivity.this.getResources(),retrievedBitmap));
            }
        }
    }

    private class PagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Fixed at construction from the tab count in onCreate.
         */
        int mNumOfTabs;
        PagerAdapter(FragmentManager fm,int NumofTabs){
            super(fm);
            this.mNumOfTabs=NumofTabs;
        }

        @Override
        public Fragment getItem(int position){
            return getFragmentForPosition(position);
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE for chat pages makes the pager rebuild them after a data-set
            // change, so a page can switch between ChatFragment and ChatUnavailableFragment. Every
            // other page is kept as it is.
            if (object instanceof ChatFragment || object instanceof ChatUnavailableFragment) {
                return POSITION_NONE;
            }

            return POSITION_UNCHANGED;
        }

        @Override
        public int getCount(){
            return mNumOfTabs;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object){
            super.setPrimaryItem(container,position, object);
        }

        private Fragment getFragmentForPosition(int position) {
            // Position 0 is always the info tab.
            if (position == 0) {
                return new ListingInfoActivity();
            }

            // With a More tab, position 3 is that tab: info at 0, then features 0 and 1 at
            // positions 1 and 2.
            if (ListingHomeActivity.this.showMoreTab && position == 3) { // start with 0, so stop at (maxTabs - 3) + 1
                return new ListingMoreFragment();
            }

            Fragment f;
            // Subtracting 1 skips the info tab; for example, position 2 maps to feature index 1.
            String featureType = ListingHomeActivity.this.currentListing.getFeatures().get(position - 1).getFeatureType();
            Aware3Application app = (Aware3Application) ListingHomeActivity.this.getApplication();
            EndUser endUser = app.getProfile();
            switch (featureType) {
                case "inbox":
                    f = new NotificationsFragment();
                    ((NotificationsFragment) f).notificationsBadge = ListingHomeActivity.this.inboxBadge;
                    ((NotificationsFragment) f).setModuleHeaderDefault(ListingHomeActivity.this.currentListing.getNotificationHeaderImage());
                    ((NotificationsFragment) f).setModuleHeaderTablet(ListingHomeActivity.this.currentListing.getNotificationHeaderImageWide());
                    break;
                case "chat":

                    // A real chat page needs a profile with an end-user ID, a verified phone and
                    // chatEnabled; otherwise the unavailable page is shown. The channel comes from
                    // the feature's chat tag.
                    if (app.getProfile() != null && endUser.getEndUserId() != null && endUser.isPhoneVerified() && ListingHomeActivity.this.chatEnabled) {
                        Bundle bundle = new Bundle();
                        bundle.putString("com.renbera.modules.chat.ChatActivity.channelId", ListingHomeActivity.this.currentListing.getFeatures().get(position -1).getChatTagId());
                        f = new ChatFragment();
                        f.setArguments(bundle);
                    } else {
                        f = new ChatUnavailableFragment();
                    }
                    break;
                case "profile":
                    if (ListingHomeActivity.this.profileFragment == null) {
                        // Users without an end-user ID get the create page and the rest get the
                        // edit page. Because the result is cached, this choice is made only once
                        // while the activity lives.
                        if (endUser == null || endUser.getEndUserId() == null || endUser.getEndUserId().length() <= 0) {
                            f = RootFragment.newInstance(ProfileCreateFragment.newInstance(false, true));
                        } else {
                            f = RootFragment.newInstance(ProfileEditFragment.newInstance(endUser, true));
                        }
                        ListingHomeActivity.this.profileFragment = f;
                    } else {
                        f = ListingHomeActivity.this.profileFragment;
                    }
                    break;
                case "url_listview":
                    List<Url> list = ListingHomeActivity.this.currentListing.getFeatures().get(position - 1).getPageUrls();
                    Bundle bundle = new Bundle();
                    // Exactly one URL opens it directly; any other count, none included, shows a
                    // list.
                    if (list.size() != 1) {
                        bundle.putParcelable("com.renbera.modules.urllist.list", new ParcelableUrlList(list));
                        f = new UrlListFragment();
                        f.setArguments(bundle);
                    } else {
                        bundle.putString("com.renbera.webview.uri", list.get(0).getUrlLink());
                        f = WebviewFragment.getInstance(position);
                        f.setArguments(bundle);
                    }
                    break;
                case "content-only":
                    // The bundle variable declared in the url_listview case is in scope here but
                    // not initialized, so it must be assigned a new Bundle before use.
                    bundle = new Bundle();
                    bundle.putString("com.aware3.contentonly.configurl", ListingHomeActivity.this.currentListing.getFeatures().get(position - 1).getContentOnlyConfig());
                    f = new ContentOnlyFragment();
                    f.setArguments(bundle);
                    break;
                default:
                    // Any unknown feature type gets an empty Fragment, so the pager still has a
                    // page for that tab.
                    f = new Fragment();
                    break;
            }

            return f;
        }
    }
}
