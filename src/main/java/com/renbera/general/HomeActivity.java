/*
 * Builds and runs the home screen: onCreate loads the ConfigurationManager and calls
 * generateHomeUI, which sizes a grid and a spacer from the home configuration, fills the grid
 * through HomeTileAdapter and then sets the background through setHomeImgs. A successful
 * configuration fetch runs generateHomeUI again. HomeTileAdapter has two modes. In grid mode each
 * cell is one module tile, and taps go to the grid's item listener. In mosaic ("tile-full") mode
 * each cell is a row of narrow and wide tiles, and each tile has its own click listener. Both tap
 * paths log the module, require a profile for chat and check-in, and require a verified phone for
 * chat. onStart also requests fine location and turns a push-notification intent into a dialog
 * that opens the linked module or the inbox.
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
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.renbera.configuration.ConfigurationFetchCompletion;
import com.renbera.configuration.ConfigurationManager;
import com.renbera.configuration.HomeInfo;
import com.renbera.general.api.model.EndUser;
import com.renbera.helpers.ActivityMonitor;
import com.renbera.modules.appsearch.AppObject;
import com.renbera.modules.chat.ChatManager;
import com.renbera.modules.notifications.NotificationsActivity;
import com.renbera.modules.profile.ProfileEditActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * This activity is the center of the app.
 *
 */
public class HomeActivity extends BaseModule {

	/**
	 * Request code passed with the fine-location permission request in onStart, so the permission
	 * result can be matched to it.
	 */
	private static final int MY_PERMISSIONS_REQUEST_LOCATION = 99;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be set before generateHomeUI, which reads configurationManager for the home info
		// and the module list.
		this.configurationManager = ConfigurationManager.getInstance(this);
		setContentView(R.layout.home_layout_tile);
		this.generateHomeUI();

		// Callback for later configuration fetches: a success rebuilds the whole home UI from the
		// new configuration, and a failure does nothing.
		configurationFetchCompletion = new ConfigurationFetchCompletion(){
			@Override
			public void configurationFetchSuccessful() {
				generateHomeUI();
			}

			@Override
			public void configurationFetchPresentDialog(int dialogID) {
				try{
					// Activity.dismissDialog throws IllegalArgumentException when no managed
					// dialog with this id was shown, so that case is only logged instead of
					// crashing.
					dismissDialog(dialogID);
				}
				catch(IllegalArgumentException e){
					CommonUtilities.logException(context, e);
				}
			}

			@Override
			public void configurationFetchFailed() {
			}
		};
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		Aware3Application application = (Aware3Application) getApplicationContext();
		// The home screen is not a module, so the active module id is cleared to an empty string
		// each time the screen comes back to the foreground.
		application.setActiveModuleId("");
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		//disable swipe/flick navigation
		mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
	}

	@Override
	protected void onStart() {
		super.onStart();

		//Request the ACCESS_FINE_LOCATION permission if it hasn't been granted yet.
		if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, MY_PERMISSIONS_REQUEST_LOCATION);
		}

		/* Handle Push Notifications sent from the CMS */
		Intent intent = getIntent();

		// Verify if we have an Intent with a Push Notification.
		if(intent.hasExtra("com.renbera.push_message_text") && intent.hasExtra("com.renbera.push_message_id")){
			String content = intent.getStringExtra("com.renbera.push_message_text");
			String messageId = intent.getStringExtra("com.renbera.push_message_id");
			// The extras are removed from the activity's own intent so that a later onStart, which
			// sees the same getIntent(), does not show the dialog again.
			intent.removeExtra("com.renbera.push_message_text");
			intent.removeExtra("com.renbera.push_message_id");
			MyModule module = null;
			String moduleId = null;

			if (intent.hasExtra("moduleID")) {
				moduleId = intent.getStringExtra("moduleID");

				if (moduleId != null) {
					// A moduleID that names no configured module leaves module null, and the
					// dialog then falls back to the inbox button.
					module = ConfigurationManager.getInstance(this).getSingleModule(moduleId);
				}
				intent.removeExtra("moduleID");
			}

			Intent moduleIntent = null;

			if (module != null) {
				moduleIntent = AppSupport.pairModuleIntent(module, this);
			}

			// Verify we have a message body to present.
			if(content != null && !content.equalsIgnoreCase("")){

				// Save inbox data.
				SharedPreferences pushSettings = getSharedPreferences(Aware3Application.NOTIFICATION_SHARED_PREF, MODE_PRIVATE);
				SharedPreferences.Editor editor = pushSettings.edit();
				Set<String> readMessages = pushSettings.getStringSet(Aware3Application.NOTIFICATION_READ_MESSAGES, null);
				
				// Add message ID to set if it isn't already included.
				if (readMessages == null){
					readMessages = new HashSet<>();
				}
				// A message id already in the set is not written again; otherwise the id is added
				// and the set is saved asynchronously with apply().
				if (!readMessages.contains(messageId)) {
					readMessages.add(messageId);
					editor.clear();
					editor.putStringSet(Aware3Application.NOTIFICATION_READ_MESSAGES, readMessages);
					editor.apply();
				}

				AlertDialog.Builder dialogBuilder;
				dialogBuilder = new AlertDialog.Builder(this.context);
				dialogBuilder.setMessage(content);
				dialogBuilder.setCancelable(true);
				dialogBuilder.setNegativeButton("Close", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});

				// If the push named a module with a launch intent, the dialog offers "Open" for
				// that module; otherwise it offers "View Inbox", which opens the notifications
				// screen.
				if (moduleIntent != null) {
					final Intent finalModIntent = moduleIntent;
					dialogBuilder.setPositiveButton("Open", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
							startActivity(finalModIntent);
						}
					});
				}
				else {
					dialogBuilder.setPositiveButton("View Inbox", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();

							final HomeInfo home = ConfigurationManager
									.getInstance(context)
									.getHomeInfo();

							// Loading the inbox.
							Intent intent = new Intent(context,
									NotificationsActivity.class);
							// The inbox gets the default inbox name as its title and the
							// configured notification header. NEW_TASK with CLEAR_TOP reuses an
							// inbox already on the stack and finishes anything above it.
							intent.putExtra("com.aware3.module.title",
									getResources().getString(R.string.inbox_default_name));
							intent.putExtra("com.aware3.module.header",
									home.getNotification_header());
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
									| Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(intent);
						}
					});
				}

				AlertDialog dialog = dialogBuilder.create();
				dialog.show();
			}
		}
    }
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_settings, menu);
		
		// Returning true makes the settings menu show.
		return true;
	}


	/**
	 * Creates the built in UI for the home screen.
	 */
	private void generateHomeUI(){
		// Reads the home settings, refreshes the module list, and then sizes and fills the grid.
		// Everything after the unread-icon step needs homeInfo and a preferred layout; without
		// them only the background is set up.
		HomeInfo homeInfo = this.configurationManager.getHomeInfo();
		configurationManager.fetchModules();
		ArrayList<MyModule> modules = configurationManager.modules;
        // The navigation button is used without a null check, while the unread icon is checked
        // because the layout may not contain it.
        final ImageButton navigationBtn = findViewById(R.id.navigation_button);
        final ImageView unreadIcon = findViewById(R.id.unread_message_icon);

		navigationBtn.bringToFront();
		if(unreadIcon != null){
			unreadIcon.bringToFront();

			// The unread dot is shown only while ChatManager reports unread chat, and GONE
			// otherwise.
			if(ChatManager.getInstance(this).hasUnread()){
				unreadIcon.setVisibility(View.VISIBLE);
			}
			else{
				unreadIcon.setVisibility(View.GONE);
			}
		}

        if(homeInfo != null){
        	//apply navigation button color from configurations
        	if(homeInfo.getMenu_button_color() != null){
        		// Color.parseColor accepts forms such as "#RRGGBB" or a known color name, and
        		// throws IllegalArgumentException for anything else.
        		navigationBtn.setColorFilter(Color.parseColor(homeInfo.getMenu_button_color()));
        	}

        	if(homeInfo.getPrefLayout() != null){

        		// The grid and the spacer share the screen height by layout weight, and these two
        		// values always add up to 1. Example: an unset height (0) gives a grid weight of
        		// 0.65 and a spacer weight of 0.35. A configured 1.0 is cut to 0.97, which leaves
        		// the spacer about 0.03.
        		float sp_grid_height = homeInfo.getPrefGridHeight();

        		if(sp_grid_height == 0.0f){
        			sp_grid_height = 0.65f;
        		}
        		else if(sp_grid_height == 1.0f) {
        			//leave a little room for the spacer instead of a full height grid
        			sp_grid_height = 0.97f;
				}

        		float sp_height = 1.0f - sp_grid_height;

        		//default number of columns
        		int sp_grid_columns = 3;

        		if(homeInfo.getPrefGridColumns() != 0){
        			sp_grid_columns = homeInfo.getPrefGridColumns();
        		}

				GridView gridView = findViewById(R.id.home_layout_tile_gridview);
        		//single column for full mosaic
        		if(homeInfo.getPrefLayoutStyle().equals("tile-full")){
        			gridView.setNumColumns(1);

					gridView.setPadding(0,0,0,0);
					gridView.setVerticalSpacing(0);
					gridView.setHorizontalSpacing(0);
				}
				else {
					gridView.setNumColumns(sp_grid_columns);
					gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> a, View v, int position, long id) {
                            // getItem indexes the adapter's filtered list, so the position refers
                            // to modules that have a launch intent and not to the raw module list.
                            MyModule item = (MyModule) a.getAdapter().getItem(position);
                            final AppObject app = ((Aware3Application) getApplicationContext()).getCurrentApp();
                            // Logs the tap as "LogModule" using the module id stored on the tile
                            // view by getView. The environment is "development" or "production"
                            // depending on R.bool.inDev.
                            ActivityMonitor am = new ActivityMonitor(getApplicationContext(), app.getAppId(), app.getApiKey(), getResources().getBoolean(R.bool.inDev) ? "development" : "production", (String) v.getTag(R.string.mod_id_number), null, "LogModule", null);
                            am.execute();
                            Aware3Application application = (Aware3Application) getApplication();
                            // The launch intent was stored on the tile view by
                            // HomeTileAdapter.getView, together with the module id and name
                            // extras.
                            Intent mIntent = (Intent) v.getTag(R.string.intent_store);

                            // If module type is Chat or Check-in, verify we have a current profile.
                            if(item.getModuleType().equalsIgnoreCase("chat") || item.getModuleType().equalsIgnoreCase("checkin")){
                                com.renbera.general.api.model.EndUser profile = application.getProfile();
                                String warningMessage = "A profile is required for " + (item.getModuleType().equalsIgnoreCase("chat") ? "real-time chat." : "check-in.");
                                // If the user has no profile ID, show a dialog to save their profile.
                                if(profile != null && profile.getEndUserId() != null && !profile.getEndUserId().equalsIgnoreCase("")){

                                    // if chat and not verified, don't start the chat activity, show a dialog
                                    if(item.getModuleType().equalsIgnoreCase("chat") && !profile.isPhoneVerified()){
                                        AlertDialog.Builder dialogBuilder;
                                        dialogBuilder = new AlertDialog.Builder(context);
                                        dialogBuilder.setMessage(getString(R.string.chat_not_verified_text));
                                        dialogBuilder.setCancelable(true);
                                        dialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                dialog.cancel();
                                                Intent profIntent = new Intent(context, ProfileEditActivity.class);
                                                startActivity(profIntent);
                                            }
                                        });

                                        AlertDialog dialog = dialogBuilder.create();
                                        dialog.show();
                                    } else {
                                        //the user has a valid profile, activate the chat module
                                        startActivityForResult(mIntent, 0);
                                    }
                                }
                                else {
                                    AlertDialog.Builder dialogBuilder;
                                    dialogBuilder = new AlertDialog.Builder(context);
                                    dialogBuilder.setMessage(warningMessage);
                                    dialogBuilder.setCancelable(true);
                                    dialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.cancel();
                                            // This profile intent has no task flags, so the
                                            // profile screen is pushed on top of the home screen.
                                            Intent mIntent = new Intent(context, ProfileEditActivity.class);
                                            startActivity(mIntent);
                                        }
                                    });

                                    AlertDialog dialog = dialogBuilder.create();
                                    dialog.show();
                                }
                            } else {
                                // Launch anything that isn't chat or check-in with an available module intent.
                                startActivityForResult(mIntent, 0);
                            }
                        }
					});
				}

				// HomeActivity.this becomes the adapter's context, which is used for inflating
				// views and building dialogs.
				HomeTileAdapter homeTileAdapter = new HomeTileAdapter(homeInfo, modules, HomeActivity.this);
				gridView.setAdapter(homeTileAdapter);
				// Height 0 with a weight lets the parent LinearLayout give the grid its share of
				// the height computed above.
				gridView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, sp_grid_height));
				// getView in grid mode reads the column width from this GridView, so it must be
				// set as soon as the adapter is attached.
				homeTileAdapter.setGridView(gridView);

        		//resize spacer
				LinearLayout spacerView =
						findViewById(R.id.home_layout_tile_spacer);

				spacerView.setLayoutParams(
						new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, sp_height));

				//turn spacer into google play like top bar
				if(homeInfo.getPrefLayoutStyle().equals("tile-full") && homeInfo.getPrefGridHeight() == 1.0f){
					if(homeInfo.getMosaic_header_color() != null){
						spacerView.setBackgroundColor(Color.parseColor(homeInfo.getMosaic_header_color()));
						if(homeInfo.getBanner_logo() != null){
							// 35 dp converted to pixels; for example, a density of 3.0 gives a 105
							// px high logo.
							int imageHeight = (int) (35 * getResources().getDisplayMetrics ().density);

							LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, imageHeight);
							linearParams.gravity = Gravity.CENTER;

							ImageView image = new ImageView(this);
							image.setLayoutParams(linearParams);
							image.setScaleType(ImageView.ScaleType.CENTER_CROP);
							image.setAdjustViewBounds(true);

							ImageLoader mImageLoader = CommonUtilities.getImageLoader(this);
							DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).showImageOnLoading(null).build();
							mImageLoader.displayImage(homeInfo.getBanner_logo(), image, options);

							// Clearing the spacer first keeps repeated generateHomeUI calls from
							// stacking several logos in the header.
							spacerView.removeAllViews();
							spacerView.addView(image);
						}
					}
				}
			}
        }

        // Runs whether or not a preferred layout was configured, so the background is set up in
        // every case.
        setHomeImgs();
	}

	/**
	 * This method retrieves the media properties of the app, and sets background images appropriately.
	 *
	 */
	private void setHomeImgs() {

		ImageView homeScreenBackgroundImg =
				findViewById(R.id.homescreen_background_imageview);


		// Null home info is treated like an unset background, so nothing is loaded and no touch
		// listener is attached.
		String pref_background_home = configurationManager.getHomeInfo() == null ? null : configurationManager.getHomeInfo().getPrefBackgroundHome();

		if(pref_background_home != null){
			ImageLoader mImageLoader = CommonUtilities.getImageLoader(this);
			// EXACTLY_STRETCHED decodes the image stretched to the exact size of the view, so the
			// background fills the screen area.
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
					.build();

			mImageLoader.displayImage(pref_background_home, homeScreenBackgroundImg, options);

			//opens the screenshot activity after 20 touches on the background
			homeScreenBackgroundImg.setOnTouchListener(new View.OnTouchListener() {
				// The counter lives in this listener. Each rebuild installs a new listener, so a
				// rebuild restarts the count from zero.
				private int count = 0;
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					count++;
					// The 20th touch event opens the screenshot screen and resets the count. Every
					// touch event counts, so one tap (down plus up) adds two.
					if(count >= 20){
						Intent startScreenshot = new Intent();
						startScreenshot.setClass(getBaseContext(), ScreenshotActivity.class);
						startActivity(startScreenshot);
						count = 0;
					}

					// Returning false leaves the touch unconsumed, so the image view still
					// receives its normal touch handling.
					return false;
				}
			});
		}
	}


	/**
	 * An adapter class used to populate the home screen with the apps tiles.
	 *
	 */
	private class HomeTileAdapter extends BaseAdapter implements android.widget.ListAdapter {
		/**
		 * Replaced by the list passed to the constructor, so it refers to the
		 * ConfigurationManager's module list and not a copy.
		 */
		private ArrayList<MyModule> modules = new ArrayList<>();
		/**
		 * Grid-mode items: the configured modules, in order, that pair to a launch intent.
		 */
		private ArrayList<MyModule> listViewItemData = new ArrayList<>();
		private Context context;
		private GridView gridView;
		/**
		 * Mosaic-mode items: row index mapped to the modules placed in that row, built by
		 * buildRowDetails.
		 */
		private SparseArray<ArrayList<MyModule>> rowLayouts = new SparseArray<>();
		private boolean[] rowHeight;
		private HomeInfo info;
		private Boolean hideTitles;
		private Boolean isMosaicLayout;
		// The configured column count, with the default of 3 that generateHomeUI applies when the
		// value is 0.
		private int prefColumns;

		/**
		 * Mosaic layouts group modules into rows here. Both layouts keep only the modules that
		 * have a launch intent.
		 */
		HomeTileAdapter(HomeInfo info, ArrayList<MyModule> modules, Context context) {
			this.info = info;
			this.modules = modules;
			this.context = context;
			hideTitles = info.getPrefHideTiles();
			prefColumns = info.getPrefGridColumns() == 0 ? 3 : info.getPrefGridColumns();
			isMosaicLayout = info.getPrefLayoutStyle().equals("tile-full");

			//populate array with appropriate modules, skipping blocked modules
			if(isMosaicLayout){
				buildRowDetails();

			} else {
				// Grid mode keeps only modules whose pairModuleIntent result is not null. A null
				// or empty module list leaves the grid empty.
				if (this.modules != null && this.modules.size() > 0) {
					int rows = (int) Math.ceil(this.modules.size() / 2) + 1;
					rowHeight = new boolean[rows];
					int count = 0;
					int row = -1;
					for (MyModule module : this.modules) {
						if (count % 2 == 0) {
							row++;
							count = 0;
						}

						if (AppSupport.pairModuleIntent(module, HomeActivity.this) != null) {
							listViewItemData.add(module);
						}

						rowHeight[row] = true;
						count++;
					}
				}
			}
		}


		/**
		 * Packs modules into rows of prefColumns units, where a narrow tile is 1 unit and a wide
		 * tile is 2. Example with 3 columns and the tiles narrow, wide, wide, narrow: the first
		 * two fill row 0 (1+2=3) and the last two fill row 1. With wide, wide, the second wide
		 * tile would make 4, so it starts row 1 and row 0 keeps one empty unit.
		 */
		private void buildRowDetails() {
			SparseArray<ArrayList<MyModule>> padded = new SparseArray<>();
			ArrayList<MyModule> paddedRow = new ArrayList<>();

			if (this.modules != null && this.modules.size() > 0) {
				int count = 0;
				int row = 0;
				for (MyModule module : this.modules) {
					// As in the grid, only modules that pair to an intent become tiles.
					if (AppSupport.pairModuleIntent(module, HomeActivity.this) == null) {
						continue;
					}

					int width = module.isWideTile() ? 2 : 1;

					count += width;
					// A tile that does not fit closes the current row and starts the next row, and
					// the count restarts at that tile's width.
					if(count > prefColumns)
					{
						padded.put(row, paddedRow);
						row++;
						paddedRow = new ArrayList<>();
						paddedRow.add(module);
						count = 0 + width;
					}
					else
					{
						paddedRow.add(module);
					}
					// An exactly full row is closed at once, so the next module starts a fresh
					// row.
					if(count == prefColumns){
						padded.put(row, paddedRow);
						row++;
						paddedRow = new ArrayList<>();
						count = 0;
					}
				}//module loop

				// A trailing, partly filled row is still shown. An empty list leaves no rows, and
				// getCount returns 0.
				if(paddedRow.size() > 0){
					padded.put(row, paddedRow);
				}

			}

			rowLayouts = padded;
		}

		public void setGridView(GridView gridView) {
			this.gridView = gridView;
		}

		@Override
		public int getCount() {
			// The count is the number of rows in mosaic mode and the number of tiles in grid mode.
			return this.isMosaicLayout ? rowLayouts.size() : listViewItemData.size();
		}

		@Override
		public boolean areAllItemsEnabled() {
			return true;
		}

		@Override
		public boolean isEnabled(int arg0) {
			return true;
		}

		@Override
		public MyModule getItem(int index) {
			return listViewItemData.get(index);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public int getItemViewType(int i) {
			return 1;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			//never reuse the recycled view for the first position
			if(position == 0){
				convertView = null;
			}

			View result;

			//grid layout: one tile per item
			if(!this.isMosaicLayout){

				HomeTileViewHolder holder;

				// A recycled view without a holder tag is treated like a new one and inflated
				// again.
				if (convertView == null || convertView.getTag() == null) {
					int layoutResource = R.layout.home_layout_tile_item;
					result = LayoutInflater.from(this.context).inflate(layoutResource, parent, false);

					if (result == null) {
						return null;
					}

					holder = new HomeTileViewHolder();
					ImageView tile = result.findViewById(R.id.home_screen_tile_icon);
					TextView title = result.findViewById(R.id.home_screen_tile_text);

					if (tile != null) {
						holder.tile = tile;
					}

					if (title != null) {
						holder.title = title;
					}

					result.setTag(holder);
				} else {
					result = convertView;
					holder = (HomeTileViewHolder) result.getTag();
				}

				// The tile is made square, with a side equal to the grid's current column width.
				result.setLayoutParams(new GridView.LayoutParams(this.gridView.getColumnWidth(), this.gridView.getColumnWidth()));
				MyModule item = getItem(position);

				// INVISIBLE rather than GONE keeps the icon's space, so tiles without an image
				// stay aligned with the others.
				holder.tile.setVisibility(item.getModuleTile() == null ? View.INVISIBLE : View.VISIBLE );

				if (item.getModuleTile() != null) {
					ImageLoader mImageLoader = CommonUtilities.getImageLoader(this.context);
					String imageURL = item.getModuleTile();
					DisplayImageOptions options = new DisplayImageOptions.Builder()
							.cacheInMemory(true).cacheOnDisc(true).showImageOnLoading(null)
							.build();

					mImageLoader.displayImage(imageURL, holder.tile, options);
				}

				// When titles are hidden, the title keeps its space but shows nothing. When titles
				// are shown, a null module title is also hidden.
				holder.title.setVisibility(hideTitles ? View.INVISIBLE : View.VISIBLE);

				if (!hideTitles) {

					if (item.getModuleTitle() != null) {
						holder.title.setVisibility(View.VISIBLE);
						holder.title.setText(item.getModuleTitle());
					} else {
						holder.title.setVisibility(View.INVISIBLE);
					}

				}

				// A new intent is paired each time the view is bound, and the module id and name
				// extras are added to it.
				Intent mIntent = AppSupport.pairModuleIntent(item, HomeActivity.this);

				if (mIntent != null) {
					// putting extras
					mIntent.putExtra(MODULE_ID_KEY, item.getModuleId());
					mIntent.putExtra(MODULE_NAME_KEY, item.getModuleTitle());
					// These tags are what the grid's item click listener in generateHomeUI reads
					// to log and launch the module.
					result.setTag(R.string.intent_store, mIntent);
					result.setTag(R.string.mod_id_number, item.getModuleId());
					result.setTag(R.string.name_store, item.getModuleTitle());
				}

			} else {
				//mosaic layout: one row of tiles per item
				ArrayList<MyModule> row = rowLayouts.get(position);
				DisplayMetrics metrics = this.context.getResources().getDisplayMetrics();
				int screenWidth = metrics.widthPixels;
				// Integer division by the column count (3 when unset, as in generateHomeUI). A
				// 1080 px wide screen with 3 columns gives 360 px square tiles, and 720 px wide
				// tiles.
				double tileSize = Math.ceil(metrics.widthPixels / prefColumns);
				LinearLayout rowLayout = new LinearLayout(this.context);
				result = rowLayout;
				int tileHeight = (int) tileSize;
				// AbsListView.LayoutParams are needed because the row is a direct child of the
				// GridView. The row spans the full screen width and is one tile high.
				rowLayout.setLayoutParams(new AbsListView.LayoutParams(screenWidth, tileHeight));
				rowLayout.setPadding(0, 0, 0, 0);

				for (final MyModule module : row) {
					ImageView tileView = new ImageView(this.context);
					// A wide tile covers two column units but keeps the height of a narrow tile;
					// for example 360 px tiles give a 720 x 360 tile.
					double tileWidth = module.isWideTile() ? 2.0 * tileSize : tileSize;
					tileView.setLayoutParams(new LinearLayout.LayoutParams((int) tileWidth, tileHeight));
					tileView.setScaleType(ImageView.ScaleType.FIT_CENTER);

					String imageURL;
					if (module.isWideTile()) {
						imageURL = module.getModuleTileWide();
					} else {
						imageURL = module.getModuleTile();
					}

					final Intent tileIntent = AppSupport.pairModuleIntent(module, HomeActivity.this);
					if (tileIntent != null) {
						// putting extras
						tileIntent.putExtra(MODULE_ID_KEY, module.getModuleId());
						tileIntent.putExtra(MODULE_NAME_KEY, module.getModuleTitle());
					}

					// The current app is read once, when the row is built, and each tile's click
					// handler uses it for logging.
					final AppObject app = ((Aware3Application) getApplicationContext()).getCurrentApp();
					tileView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							ActivityMonitor am = new ActivityMonitor(getApplicationContext(), app.getAppId(), app.getApiKey(), getResources().getBoolean(R.bool.inDev) ? "development" : "production", module.getModuleId(), null, "LogModule", null);
							am.execute();
							Aware3Application application = (Aware3Application) getApplication();

							// If module type is Chat or Check-in, verify we have a current profile.
							if (!module.getModuleType().equalsIgnoreCase("chat") && !module.getModuleType().equalsIgnoreCase("checkin")) {
								startActivityForResult(tileIntent, 0);
							} else {
								EndUser profile = application.getProfile();
								if (profile != null && profile.getEndUserId() != null && !profile.getEndUserId().equalsIgnoreCase("")) {

									// if chat and not verified, don't start the chat activity, show a dialog
									if (module.getModuleType().equalsIgnoreCase("chat") && !profile.isPhoneVerified()) {
										AlertDialog.Builder dialogBuilder;
										// Inside the adapter, context means the adapter's own
										// field, which is the HomeActivity passed to the
										// constructor.
										dialogBuilder = new AlertDialog.Builder(context);
										dialogBuilder.setMessage(getString(R.string.chat_not_verified_text));
										dialogBuilder.setCancelable(true);
										dialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int id) {
												dialog.cancel();
												Intent profIntent = new Intent(context, ProfileEditActivity.class);
												// NEW_TASK with CLEAR_TASK clears the current task,
												// so the profile screen becomes the task's root
												// instead of sitting above the home screen.
												profIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
														| Intent.FLAG_ACTIVITY_CLEAR_TOP
														| Intent.FLAG_ACTIVITY_CLEAR_TASK);
												startActivity(profIntent);
											}
										});

										AlertDialog dialog = dialogBuilder.create();
										dialog.show();
									} else {
										startActivityForResult(tileIntent, 0);
									}
								} else {
									// The message names real-time chat or check-in, depending on
									// the module type that needs the profile.
									String warningMessage = "A profile is required for " + (module.getModuleType().equalsIgnoreCase("chat") ? "real-time chat." : "check-in.");
									AlertDialog.Builder dialogBuilder;
									dialogBuilder = new AlertDialog.Builder(context);
									dialogBuilder.setMessage(warningMessage);
									dialogBuilder.setCancelable(true);
									dialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int id) {
											dialog.cancel();
											Intent profIntent = new Intent(context, ProfileEditActivity.class);
											profIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
													| Intent.FLAG_ACTIVITY_CLEAR_TOP
													| Intent.FLAG_ACTIVITY_CLEAR_TASK);
											startActivity(profIntent);
										}
									});

									AlertDialog dialog = dialogBuilder.create();
									dialog.show();
								}
							}
						}
					});

					// With no image URL the tile stays blank but keeps its size and its click
					// handler.
					if (imageURL != null) {
						ImageLoader mImageLoader = CommonUtilities.getImageLoader(this.context);
						DisplayImageOptions options = new DisplayImageOptions.Builder()
								.cacheInMemory(true).cacheOnDisc(true).showImageOnLoading(null)
								.build();

						mImageLoader.displayImage(imageURL, tileView, options);
					}

					rowLayout.addView(tileView);
				}
			}

			return result;
		}


	}

	/**
	 * Holds the icon and title views found when a grid cell is inflated, so a recycled cell can be
	 * filled again without calling findViewById.
	 */
	private static class HomeTileViewHolder {
		ImageView tile;
		TextView title;
	}

}
