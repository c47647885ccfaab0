/*
 * Shows the app's modules as pages of square tiles in a horizontally swiped ViewPager, with a
 * circle page indicator, over a configurable background image. onStart asks for fine location
 * access and attaches an empty pager once per instance. It also turns push-message extras on the
 * launching intent into a dialog and records the message id as read. The grid is sized after the
 * background view is laid out, and again each time a configuration fetch succeeds. generateHomeUI
 * stores rows, columns, tile edge and page count in fields, then swaps in a new adapter that reads
 * those fields to slice the module list into page fragments.
 */
package com.renbera.general;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.renbera.configuration.ConfigurationFetchCompletion;
import com.renbera.configuration.ConfigurationManager;
import com.renbera.configuration.HomeInfo;
import com.renbera.modules.chat.ChatManager;
import com.renbera.modules.notifications.NotificationsActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class HomeHorizontalActivity extends BaseModule {

    /**
     * Request code sent with the location permission request in onStart, so the reply can be told
     * apart from other permission replies.
     */
    private static final int MY_PERMISSIONS_REQUEST_LOCATION = 99;
    /**
     * Tile slots on one page, rows times columns. The pager adapter uses it both to slice the
     * module list and as each page's slot count.
     */
    protected int itemsPerPage;
    protected int columns;
    protected int rows;
    protected float adjustedHeight = 0;
    /**
     * Share of the vertical layout given to the pager: taken from home info, or 0.65 when unset.
     * It also scales the image height when rows are counted.
     */
    protected float gridWeight = 0;
    /**
     * Side of one square tile in pixels: the image width divided by the column count.
     */
    protected float itemEdge;
    protected int itemsCount;
    private FragmentManager fragmentManager;
    private HomeGridPagerAdapter gridPagerAdapter;
    private ViewPager gridPager;
    protected Context context;
    /**
     * Page count reported by the adapter. It is zero until the first sizing run, so the pager
     * starts with no pages.
     */
    protected int numberOfPages;
    /**
     * Guards the one-time pager setup in onStart; it is set back to false only in onCreate.
     */
    private boolean hasLoaded;
    /**
     * First non-zero measured size of the background image, kept so a later configuration fetch
     * can redo the grid without measuring again.
     */
    private float ivHeight = 0;
    private float ivWidth = 0;
	private CirclePageIndicator tabIndicator;

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_horizontal);

        this.fragmentManager = getSupportFragmentManager();
        hasLoaded = false;


        configurationFetchCompletion = new ConfigurationFetchCompletion() {


            @Override
            public void configurationFetchSuccessful() {
                // Rebuilds the grid from the stored image size, not a fresh measurement.
                generateHomeUI(ivHeight, ivWidth);
            }

            @Override
            public void configurationFetchPresentDialog(int dialogType) {
                try {
                    // dismissDialog throws IllegalArgumentException when no dialog with that id
                    // was shown; the exception is logged instead of ending the activity.
                    dismissDialog(dialogType);
                } catch (IllegalArgumentException ex) {
                    CommonUtilities.logException(HomeHorizontalActivity.this.context, ex);
                }
            }

            @Override
            public void configurationFetchFailed() {

            }
        };
		
		
        // The pager adapter reaches the module list through getContext, so this has to be set
        // before any page is built.
        context = this;

    }

	
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

       // Locks the inherited drawer closed, so an edge swipe does not open it.
       mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }


    @Override
    protected void onStart() {
        super.onStart(); //Always need to call this one.

        // Asked on every start until granted; the reply comes back under request code 99.
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, MY_PERMISSIONS_REQUEST_LOCATION);
        }

        if (!hasLoaded) {

            generateHomeUIFirstLoad();
            hasLoaded = true;
        }

        //Push Message Check
        Intent i = getIntent();
        if (i.hasExtra("com.renbera.push_message_text") && i.hasExtra("com.renbera.push_message_id")) {
            String message = i.getStringExtra("com.renbera.push_message_text");
            String messageId = i.getStringExtra("com.renbera.push_message_id");
            // The extras are removed once read, so a later onStart on the same intent, such as
            // returning from another screen, shows no second dialog.
            i.removeExtra("com.renbera.push_message_text");
            i.removeExtra("com.renbera.push_message_id");
            // module stays null unless a moduleID extra names a module the configuration knows.
            // Without a paired intent the dialog offers the inbox instead of the module.
            Intent moduleIntent = null;
            MyModule module = null;
            if (i.hasExtra("moduleID")) {
                String moduleId = i.getStringExtra("moduleID");
                if (moduleId != null) {
                    module = ConfigurationManager.getInstance(this).getSingleModule(moduleId);
                }
                i.removeExtra("moduleID");
            }
            if (module != null) {
                moduleIntent = AppSupport.pairModuleIntent(module, this);
            }

            // Null or empty text shows nothing, although the extras were already removed above.
            if (message != null && !message.equalsIgnoreCase("")) {
                SharedPreferences sharedPreferences = getSharedPreferences(Aware3Application.NOTIFICATION_SHARED_PREF, MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                Set<String> read_messages = sharedPreferences.getStringSet(Aware3Application.NOTIFICATION_READ_MESSAGES, null);
                if (null == read_messages) {
                    read_messages = new HashSet<String>();
                }
                if (!read_messages.contains(messageId)) {
                    read_messages.add(messageId);
                    // clear() drops every other key in this preferences file before the set is
                    // written back, so the file ends up holding only the read-message ids.
                    editor.clear();
                    editor.putStringSet(Aware3Application.NOTIFICATION_READ_MESSAGES, read_messages);
                    editor.commit();
                }

                // Close only cancels. The positive button opens the paired module when there is
                // one, otherwise the inbox.
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage(message);
                builder.setCancelable(true);
                builder.setNegativeButton("Close", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
                if (null != moduleIntent) {
                    final Intent targetIntent = moduleIntent;
                    builder.setPositiveButton("Open", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            startActivity(targetIntent);
                        }
                    });
                } else {
                    builder.setPositiveButton("View Inbox", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            HomeInfo homeInfo = ConfigurationManager.getInstance(context).getHomeInfo();
                            Intent intent = new Intent(context, NotificationsActivity.class);
                            intent.putExtra("com.aware3.module.title", getResources().getString(R.string.inbox_default_name));
                            intent.putExtra("com.aware3.module.header", homeInfo.getNotification_header());
                            // CLEAR_TOP closes any activities above an existing inbox in the task
                            // instead of stacking another copy.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }
                    });
                }

                AlertDialog alert = builder.create();
                alert.show();
            }
        }

    }
	
	@Override
	protected void onResume() {
		// Each return to the foreground resets the application's active module id to an empty
		// string.
		super.onResume();
        ((Aware3Application) this.getApplicationContext()).setActiveModuleId("");


    }

	
	@Override
	public boolean onCreateOptionsMenu(Menu menu){
	super.onCreateOptionsMenu(menu);
	getMenuInflater().inflate(R.menu.menu_settings, menu);
	return true;
	}

    /**
     * Attaches an adapter before any sizes are known. numberOfPages is still zero at that point,
     * so the pager stays empty until generateHomeUI runs.
     */
    private void generateHomeUIFirstLoad() {

        this.gridPager = (ViewPager)findViewById(R.id.myviewpager);

        this.gridPagerAdapter = new HomeGridPagerAdapter(fragmentManager);
        gridPager.setAdapter(gridPagerAdapter);
        gridPager.setOnClickListener(null);
		
		//instantiate tab indicator
        tabIndicator = (CirclePageIndicator)findViewById(R.id.tabIndicator);
        tabIndicator.setViewPager(gridPager);


        final ImageView imageView = (ImageView) findViewById(R.id.homescreen_background_imageview);
        // measure the grid once the background image has been laid out
        imageView.post(new Runnable()
        {
            @Override
            public void run() {
                // Posting to the view's queue runs this after layout, when getHeight and getWidth
                // return the laid-out size instead of zero.
                generateHomeUI(imageView.getHeight(), imageView.getWidth());
            }
        });


    }

	/**
	 * Recomputes the grid from a background image size and rebuilds the pager. The sizes used come
	 * from the arguments; the fields only keep the first non-zero pair for later fetch callbacks.
	 */
	private void generateHomeUI(final float imageViewHeight, float imageViewWidth ) {
		
		//Display unread message icon
		ImageView unreadMessageIcon = (ImageView)findViewById(R.id.unread_message_icon);
		if (null != unreadMessageIcon){
            unreadMessageIcon.bringToFront();
			// The unread marker is refreshed on every call, so it follows chat state after each
			// configuration fetch.
			if(ChatManager.getInstance(this).hasUnread()){
				unreadMessageIcon.setVisibility(View.VISIBLE);
			} else{
				unreadMessageIcon.setVisibility(View.GONE);
			}
		}

        // Only the first non-zero size is kept; later calls never overwrite it.
        if (this.ivHeight == 0){
            this.ivHeight = imageViewHeight;
        }
        if (this.ivWidth == 0){
            this.ivWidth = imageViewWidth;
        }

        HomeInfo homeInfo = ConfigurationManager.getInstance(this).getHomeInfo();

        if (homeInfo != null && homeInfo.getMenu_button_color() != null){
            ImageButton imageButton = ((ImageButton) findViewById(R.id.navigation_button));
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
            imageButton.setColorFilter(Color.parseColor(homeInfo.getMenu_button_color()));
        }

        // Without home info or a preferred layout the grid is left as is, but the drawer and
        // images are still set up.
        if (homeInfo != null && homeInfo.getPrefLayout() != null){

            // Refreshes the module list before counting it; with no modules the grid and pager are
            // left unchanged.
            ConfigurationManager.getInstance(this).fetchModules();
            if (ConfigurationManager.getInstance(this).modules != null && ConfigurationManager.getInstance(this).modules.size() > 0){
                this.itemsCount = ConfigurationManager.getInstance(this).modules.size();
                this.columns = homeInfo.getPrefGridColumns();
                this.columns = (this.columns == 0) ? 3 : this.columns; //default to 3 columns when unset

                this.gridWeight = homeInfo.getPrefGridHeight();
                this.gridWeight = (this.gridWeight == 0) ? 0.65F : this.gridWeight;
                // Example: a height of 1600 px and a weight of 0.65 give 1040 - 40 = 1000 px of
                // grid height.
                adjustedHeight = (this.gridWeight * imageViewHeight) - 40;

                // With a width of 1080 px and 3 columns each tile edge is 360 px, so rows =
                // floor(1000 / 360) = 2.
                itemEdge = imageViewWidth / (float)this.columns;
                this.rows =(int)(Math.floor(adjustedHeight / itemEdge));
                // Zero or fewer rows (a grid area shorter than its 40 px margin) are raised to one.
                this.rows = (this.rows <= 0) ? 1 : this.rows; //at least 1 row
                this.itemsPerPage = this.rows * this.columns;
                // With 2 rows of 3 columns, 14 modules need ceil(14 / 6) = 3 pages. Float division
                // keeps the remainder that integer division would drop.
                this.numberOfPages = (int)Math.ceil((float)itemsCount / (float)this.itemsPerPage);
                this.numberOfPages = (this.numberOfPages > 0) ? this.numberOfPages : 1;


                this.gridPager = (ViewPager)findViewById(R.id.myviewpager);
                gridPager.invalidate();
                gridPager.destroyDrawingCache();
                // A new adapter replaces the old one. Because getItemPosition answers
                // POSITION_NONE, pages built with the old sizes are destroyed rather than reused.
                this.gridPagerAdapter = null;
                this.gridPagerAdapter = new HomeGridPagerAdapter(fragmentManager);
                
                tabIndicator.notifyDataSetChanged();
                this.gridPagerAdapter.notifyDataSetChanged();
                gridPager.setAdapter(gridPagerAdapter);
                gridPager.setOnClickListener(null);
                // Height 0 with weight gridWeight makes the pager take that share of the parent
                // LinearLayout's spare height. This relies on the pager's parent being a
                // LinearLayout.
                gridPager.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, this.gridWeight));

                // Turns 30 px into a share of the image height, e.g. 30 / 1600 = 0.01875. The
                // spacer then gets 1 - (0.65 + 0.01875) = 0.33125 of the weight.
                float topMarginWeight = 30.0F / imageViewHeight;
                TextView topSpacer = (TextView) findViewById(R.id.home_layout_tile_spacer_horizontal);
                float spaceWeight = 1 - (this.gridWeight + topMarginWeight);
                topSpacer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, spaceWeight));
            }
        }

        // Initialize Nav Drawer
        setupDrawer();

        // Each call installs a new background touch listener, which starts its hidden touch count
        // at zero again.
        setHomeImgs();

	}

    /**
     * Each page is a fragment holding the modules for one slice of the list. Pages of a replaced
     * adapter are removed, not kept to be reattached with their old tiles.
     */
    public class HomeGridPagerAdapter extends FragmentStatePagerAdapter {

        public HomeGridPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Takes itemsPerPage indices starting at position × itemsPerPage and skips those past the
         * list end. Example: page 2 with 6 per page asks for indices 12 to 17; with 14 modules
         * only 12 and 13 exist, so that page gets 2 tiles and 4 empty slots.
         */
        @Override
        public Fragment getItem(int position) {

            final ArrayList<MyModule> tiles = new ArrayList<MyModule>();
            for (int i = 0; i < itemsPerPage; i++){
                int itempos = (position * itemsPerPage) + i;
                if (itempos < ConfigurationManager.getInstance(getContext()).modules.size()){
                    tiles.add(ConfigurationManager.getInstance(getContext()).modules.get(itempos));
                }

            }
            // itemEdge is passed as both height and width, so tiles are square; itemsPerPage
            // becomes the fragment's slot count.
            return HomeHorizontalGridFragment.newInstance(HomeHorizontalActivity.this.context, tiles, rows , columns, itemsPerPage, itemEdge, itemEdge);

        }

        @Override
        public int getCount() {
            // Zero until generateHomeUI has sized the grid.
            return numberOfPages;
        }

        @Override
        public int getItemPosition(Object object) {
            // Every notifyDataSetChanged therefore rebuilds all pages from the current fields.
            return POSITION_NONE;

        }
    }


    /**
     * Does nothing without a background image in home info. Otherwise it loads the image with
     * EXACTLY_STRETCHED scaling and adds the hidden touch counter.
     */
    private void setHomeImgs() {

        ImageView backgroundImg = (ImageView) findViewById(R.id.homescreen_background_imageview);

        HomeInfo homeInfo = ConfigurationManager.getInstance(this).getHomeInfo();
        String bgImage = homeInfo == null ? null : homeInfo.getPrefBackgroundHome();
        if(bgImage != null){

            ImageLoader imageLoader = CommonUtilities.getImageLoader(this);

            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .imageScaleType(ImageScaleType.EXACTLY_STRETCHED).build();

            imageLoader.displayImage(bgImage, backgroundImg, options);

            // opens the screenshot screen after 20 touches on the background
            backgroundImg.setOnTouchListener(new View.OnTouchListener() {

                private int count = 0;

                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // Every touch event counts, including moves and lifts, so one swipe can add
                    // many. Returning false leaves the event unconsumed.
                    this.count++;
                        if (count >= 20){
                            Intent intent = new Intent();
                            intent.setClass(getBaseContext(), ScreenshotActivity.class);
                            startActivity(intent);
                            // The count restarts after each launch, so the next 20 events open the
                            // screen again.
                            count = 0;
                        }
                     return false;
                }


            });

        }
    }

    /**
     * Replaces the context the pager adapter uses to reach the module list.
     */
    public void setContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
	
}
