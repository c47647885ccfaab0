package com.renbera.general;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentActivity;

import com.renbera.configuration.ConfigurationManager;
import com.renbera.configuration.HomeInfo;
import com.renbera.general.api.model.EndUser;
import com.renbera.helpers.ActivityMonitor;
import com.renbera.modules.appsearch.AppObject;
import com.renbera.modules.audio.AudioActivity;
import com.renbera.modules.audio.InternalMediaPlayer;
import com.renbera.modules.chat.ChatChannelActivity;
import com.renbera.modules.chat.ChatManager;
import com.renbera.modules.notifications.NotificationsActivity;
import com.renbera.modules.profile.ProfileEditActivity;
import com.renbera.modules.profile.TagsActivity;
import com.renbera.modules.system.SystemSettings;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

public class CoreActivity extends FragmentActivity {
    protected DrawerLayout mDrawerLayout;
    protected ExpandableListView mDrawerList;
    protected NavigationMenuArrayAdapter mAdapter;
    protected ActionBarDrawerToggle mDrawerToggle;
    protected boolean menuHidden;
    private ImageView unreadIndicator;
    protected String mActivityTitle;
    private ArrayList<String> modID = new ArrayList<String>();
    private ArrayList<String> modName = new ArrayList<String>();

    protected Context context = this;

    public void openSettings(View v) {
        Intent intent = new Intent(this, SystemSettings.class);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this screen with the chat manager; onBackPressed clears it again.
        ChatManager.getInstance(this).currentActivity = this;
        menuHidden = false;
    }

    @Override
    protected void onResume() {
        super.onResume();

        RelativeLayout header = (RelativeLayout) this.findViewById(R.id.module_header);
        HomeInfo info = ConfigurationManager.getInstance(this).getHomeInfo();
        if (header != null) {
            if (info != null && info.getDark_accent_color() != null) {
                // The color comes from configuration, and a value Color.parseColor cannot read
                // throws IllegalArgumentException.
                header.setBackgroundColor(Color.parseColor(info.getDark_accent_color()));
            } else {
                //Default color
                header.setBackgroundColor(Color.parseColor("#9B9B9B"));
            }
        }
        // A current listing hides the menu for the rest of this activity's life, because only
        // onCreate resets the flag to false.
        if (((Aware3Application) this.getApplication()).getCurrentListing() != null) {
            menuHidden = true;
        }

        // When the menu is hidden the drawer is not rebuilt here, although onPostCreate has
        // already built it once.
        if (menuHidden) {
            ImageButton navButton = (ImageButton) this.findViewById(R.id.navigation_button);
            navButton.setVisibility(View.GONE);
        } else {
            setupDrawer();
        }

        unreadIndicator = (ImageView) this.findViewById(R.id.unread_message_icon);
        if (unreadIndicator != null) {
            if (!menuHidden) {
                // The indicator is brought to the front so it draws above the header views. It
                // shows when either chat or notifications have something unread.
                unreadIndicator.bringToFront();
                if(com.renbera.modules.chat.ChatManager.getInstance(this).hasUnread()
                        || ConfigurationManager.getInstance(this.getApplicationContext()).hasUnreadNotifications()) {
                    unreadIndicator.setVisibility(View.VISIBLE);
                } else {
                    unreadIndicator.setVisibility(View.GONE);
                }
            } else {
                this.hideUnread();
            }
        }

        // Rebuild the drawer once playback finishes so the "now playing" entry disappears
        Aware3Application.getMediaPlayer().setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // The item id is cleared before the rebuild so the adapter no longer sees audio as
                // playing and drops the now-playing group.
                Aware3Application.getMediaPlayer().setItemId(null);
                setupDrawer();
            }
        });

        // The module id passed in the launch intent becomes the application's active module.
        if (this.getIntent().hasExtra("com.aware3.module.module_id")) {
            String str = getIntent().getExtras().getString("com.aware3.module.module_id");
            ((Aware3Application) getApplicationContext()).setActiveModuleId(str);
        }

    }

    @Override
    public void onBackPressed() {
        ChatManager.getInstance(this).currentActivity = null;
        super.onBackPressed();
    }

    /**
     * The indicator is never shown while the menu is hidden.
     */
    public void showUnread() {
        if (!menuHidden && unreadIndicator != null) {
            unreadIndicator.setVisibility(View.VISIBLE);
        }
    }

    /**
     * This hides only while the menu is hidden; when the menu is visible the call has no effect.
     */
    public void hideUnread() {

        if (menuHidden && unreadIndicator != null) {
            unreadIndicator.setVisibility(View.GONE);
        }
    }

    protected final void setTitle(String title) {
        // A null title leaves the current text unchanged, as does a layout without a title view.
        if (title != null) {
            TextView tv = (TextView) this.findViewById(R.id.feature_title);
            if (tv != null) {
                tv.setText(title);
            }
        }
    }

    protected final void setTitle() {
        Intent intent = getIntent();
        Bundle extras;

        if (intent != null) {
            extras = intent.getExtras();

            if (extras != null) {
                String title = extras
                        .getString("com.aware3.module.title");
                setTitle(title);

            }
        }
    }

    /**
     * The header image URL comes from the launch intent. Without that extra or an image view,
     * nothing is loaded.
     */
    protected final void setHeaderImage() {
        Intent intent = getIntent();
        String header = null;

        if (intent != null) {

            if (intent.getStringExtra("com.aware3.module.header") != null) {
                header = intent
                        .getStringExtra("com.aware3.module.header");
            }

            if (header != null) {
                ImageView iv = (ImageView) this.findViewById(R.id.header_image);
                if (iv != null) {
                    CommonUtilities.getImageLoader(this).displayImage(header,
                            iv, new ImageLoadingListener() {
                                @Override
                                public void onLoadingStarted(String imageUri,
                                                             View view) {
                                }

                                @Override
                                public void onLoadingFailed(String imageUri,
                                                            View view, FailReason failReason) {
                                }

                                @Override
                                public void onLoadingComplete(String imageUri,
                                                              View view, Bitmap loadedImage) {
                                    // The image view is made visible only after a successful load;
                                    // failed or cancelled loads leave its visibility unchanged.
                                    view.setVisibility(View.VISIBLE);
                                    view.requestLayout();
                                }

                                @Override
                                public void onLoadingCancelled(String imageUri,
                                                               View view) {
                                }
                            });
                }
            }
        }
    }

    // Wraps the given layout inside the base module layout
    @Override
    public void setContentView(int layoutResID) {
        // The base layout provides the header, title, drawer and navigation button. The subclass
        // layout is inflated into content_view and attached to it, so lookups of those ids work in
        // every subclass.
        super.setContentView(R.layout.base_module_layout);
        ViewGroup content = (ViewGroup) this.findViewById(R.id.content_view);
        this.getLayoutInflater().inflate(layoutResID, content, true);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // setupDrawer must run first because setupNavigationButton captures mDrawerLayout, which
        // is only assigned there. In the other order, the captured layout would be null.
        setupDrawer();
        setupNavigationButton();
    }

    public void setupNavigationButton() {
        ImageButton navButton = (ImageButton) this.findViewById(R.id.navigation_button);

        // The layout is captured when this method runs, so later reassignments of mDrawerLayout
        // are not seen by this listener.
        final DrawerLayout fDrawerLayout = mDrawerLayout;
        if (navButton != null) {
            navButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    fDrawerLayout.openDrawer(Gravity.RIGHT);
                }
            });
        }
    }

    protected void setupDrawer() {
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerList = (ExpandableListView) findViewById(R.id.right_drawer);

        mActivityTitle = getTitle().toString();

        ArrayList<Object> moduleList = new ArrayList<Object>();
        // Only supported modules that resolve to an intent are listed. Each call builds a new
        // adapter, so calling this again refreshes the menu.
        for (MyModule module : ConfigurationManager.getInstance(this).modules) {
            if (AppSupport.moduleIsSupported(module)
                    && AppSupport.pairModuleIntent(module, this) != null) {
                moduleList.add(module);
            }

        }

        mAdapter = new NavigationMenuArrayAdapter(this,
                R.layout.navigation_menu_item, moduleList, this);
        mAdapter.setParentActivity(this);

        mDrawerList.setAdapter(mAdapter);
        mDrawerList
                .setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

                    @SuppressWarnings("deprecation")
                    @Override
                    public boolean onChildClick(ExpandableListView parent,
                                                View v, int groupPosition, int childPosition, long id) {

                        String contextName = context.getClass().getSimpleName();

                        // Are we currently on a home screen activity?
                        Boolean lastDestinationIsHome = false;
                        // The home check compares simple class names case-insensitively, so
                        // renaming either home activity class changes whether this screen is
                        // finished after navigating.
                        if (contextName
                                .equalsIgnoreCase("HomeActivity")
                                || contextName
                                .equalsIgnoreCase("HomeHorizontalActivity")) {
                            lastDestinationIsHome = true;
                        }

                        InternalMediaPlayer internalMediaPlayer = Aware3Application
                                .getMediaPlayer();
                        Boolean isPlaying = (internalMediaPlayer != null && internalMediaPlayer
                                .getItemId() != null);

                        // Group 0 holds the header entries, and group 1 is the now-playing entry
                        // while the player has an item id, so modules start at group 1 or 2. For
                        // example, while playing, group 3 maps to module index 1, and when idle it
                        // maps to index 2.
                        int index = ((isPlaying) ? groupPosition - 2
                                : groupPosition - 1);

                        MyModule parentModule = (MyModule) mAdapter.getGroup(groupPosition);

                        if (parentModule.getModuleType().equalsIgnoreCase("group-feature")
                                && parentModule.getSubModules() != null) {

                            ArrayList<MyModule> subModuleList = getSubmoduleList(parentModule,false);

                            // childPosition indexes the flattened, depth-first list of every
                            // descendant, not only the direct children, and the parent itself is
                            // excluded.
                            MyModule childModule = subModuleList.get(childPosition);

                            modID.add(childModule.getModuleId());
                            modName.add(childModule.getModuleTile());
                            // Each module opened from the drawer is logged, and the environment
                            // follows the inDev resource flag.
                            AppObject app = ((Aware3Application) getApplicationContext())
                                    .getCurrentApp();

                            (new ActivityMonitor(getApplicationContext(),
                                    app.getAppId(), app.getApiKey(),
                                    getResources().getBoolean(R.bool.inDev) ? "development" : "production",
                                    childModule.getModuleId(), null, "LogModule", null))
                                    .execute();

                            // The row view must carry a prepared Intent under this tag key; the id
                            // and name extras are then added to it before launch.
                            Intent intent = (Intent) v.getTag(R.string.intent_store);

                            intent.putExtra(BaseModule.MODULE_ID_KEY, childModule.getModuleId());
                            intent.putExtra(BaseModule.MODULE_NAME_KEY, childModule.getModuleName());
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);

                            // The home screens are kept beneath the new screen; any other screen
                            // is finished so it does not stack up behind the destination.
                            if (!lastDestinationIsHome) {
                                finish();
                            }
                        }
                        mDrawerLayout.closeDrawer(Gravity.END);
                        return false;

                    }

                });

        // Handles taps on the header entries and on top-level modules.
        mDrawerList
                .setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

                    @Override
                    public boolean onGroupClick(ExpandableListView parent,
                                                View v, int groupPosition, long id) {

                        String contextName = context.getClass().getSimpleName();

                        // Are we currently on a home screen activity?
                        Boolean lastDestinationIsHome = false;
                        if (contextName
                                .equalsIgnoreCase("HomeActivity")
                                || contextName
                                .equalsIgnoreCase("HomeHorizontalActivity")) {
                            lastDestinationIsHome = true;
                        }

                        if (groupPosition == 0) {
                            long vID = v.getId();

                            if (vID == R.id.menu_home_button) {

                                // Tapping Home while already on a home screen does nothing except
                                // close the drawer.
                                if (!lastDestinationIsHome) {
                                    HomeInfo info = ConfigurationManager
                                            .getInstance(context).getHomeInfo();

                                    Class<?> activityClass = HomeActivity.class;
                                    String style = info.getPrefLayoutStyle();
                                    // Only the "tile" and "tile-full" styles use HomeActivity; any
                                    // other style opens the horizontal home.
                                    if (!style.equals("tile")
                                            && !style.equals("tile-full")) {
                                        activityClass = HomeHorizontalActivity.class;
                                    }

                                    Intent intent = new Intent(context,
                                            activityClass);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                }
                            } else if (vID == R.id.menu_inbox_button) {

                                HomeInfo info = ConfigurationManager
                                        .getInstance(context).getHomeInfo();

                                Intent intent = new Intent(context,
                                        NotificationsActivity.class);
                                intent.putExtra("com.aware3.module.title",
                                        getResources().getString(
                                                R.string.inbox_default_name));
                                // The notifications screen gets the default inbox title and the
                                // configured notification header image, which setHeaderImage
                                // reads.
                                intent.putExtra("com.aware3.module.header",
                                        info.getNotification_header());
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                                if (!lastDestinationIsHome) {
                                    finish();
                                }
                            } else if (vID == R.id.menu_push_button) {
                                Aware3Application app = (Aware3Application) getApplication();
                                EndUser endUser = app.getProfile();

                                // If the user/profile is null then they haven't
                                // set up their profile yet so prompt them to
                                if (endUser == null
                                        || endUser.getEndUserId() == null
                                        || endUser.getEndUserId()
                                        .equalsIgnoreCase("")) {

                                    String message;

                                    if (ConfigurationManager
                                            .getInstance(context)
                                            .getHomeInfo().isChat_enabled()) {
                                        message = "A profile is required for "
                                                + "real-time chat.";
                                    } else {
                                        message = "A profile is required for "
                                                + "adding interests.";
                                    }

                                    AlertDialog.Builder builder = new AlertDialog.Builder(
                                            context);
                                    builder.setMessage(message);
                                    builder.setCancelable(true);
                                    builder.setPositiveButton("OK",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(
                                                        DialogInterface dialog,
                                                        int id) {
                                                    dialog.cancel();
                                                    Intent intent = new Intent(
                                                            context,
                                                            ProfileEditActivity.class);
                                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                                            | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                    startActivity(intent);
                                                }
                                            });
                                    AlertDialog alert = builder.create();
                                    alert.show();
                                } else {
                                    // With chat disabled, this entry opens the tags screen for the
                                    // user instead of chat.
                                    if (!ConfigurationManager
                                            .getInstance(context)
                                            .getHomeInfo().isChat_enabled()) {
                                        // Chat is disabled, so go to the tags activity
                                        Intent intent = new Intent(context,
                                                TagsActivity.class);
                                        intent.putExtra(
                                                "com.renbera.modules.profile.tags.endUserId",
                                                endUser.getEndUserId());
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        startActivity(intent);
                                        if (!lastDestinationIsHome) {
                                            finish();
                                        }
                                    } else {
                                        // A verified phone is required before chat opens;
                                        // otherwise the dialog sends the user to profile editing.
                                        if (!endUser.isPhoneVerified()) {
                                            AlertDialog.Builder builder = new AlertDialog.Builder(
                                                    context);
                                            builder.setMessage(getString(R.string.chat_not_verified_text));
                                            builder.setCancelable(true);
                                            builder.setPositiveButton(
                                                    "OK",
                                                    new DialogInterface.OnClickListener() {
                                                        public void onClick(
                                                                DialogInterface dialog,
                                                                int id) {
                                                            dialog.cancel();
                                                            Intent intent = new Intent(
                                                                    context,
                                                                    ProfileEditActivity.class);
                                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                                                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                            startActivity(intent);
                                                        }
                                                    });
                                            AlertDialog alert = builder
                                                    .create();
                                            alert.show();
                                        } else {
                                            Intent intent = new Intent(context,
                                                    ChatChannelActivity.class);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            startActivity(intent);
                                            if (!lastDestinationIsHome) {
                                                finish();
                                            }
                                        }
                                    }
                                }
                            } else if (vID == R.id.menu_profile_name
                                    || vID == R.id.menu_profile_picture) {
                                Intent intent = new Intent(context,
                                        ProfileEditActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                                if (!lastDestinationIsHome) {
                                    finish();
                                }
                            }
                        } else {
                            MyModule parentModule;
                            InternalMediaPlayer internalMediaPlayer = Aware3Application
                                    .getMediaPlayer();

                            Boolean isPlaying = (internalMediaPlayer != null && internalMediaPlayer
                                    .getItemId() != null);

                            long vID = v.getId();

                            // The now-playing entry opens the audio module whose id matches the
                            // player's audio module id. If no configured module matches, nothing
                            // is launched, but the drawer still closes.
                            if (groupPosition == 1 && isPlaying) {
                                MyModule mod = null;
                                for (MyModule module : ConfigurationManager
                                        .getInstance(context).modules) {
                                    if (internalMediaPlayer.getAudioModuleId().equals(module.getModuleId())) {
                                        mod = module;
                                        break;
                                    }
                                }
                                if (mod != null) {
                                    Intent intent = new Intent(context,
                                            AudioActivity.class);
                                    intent.putExtra(AudioActivity.JUMP_TO_DETAILS, true);
                                    intent.putExtra(
                                            AudioActivity.AUDIO_MODULE_ID,
                                            mod.getModuleId());
                                    intent.putExtra(
                                            "com.aware3.module.title",
                                            mod.getModuleTitle());
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                            | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    // Only the type "audio" uses the stream config. Every other
                                    // type is treated as a podcast and uses the podcast config.
                                    if(mod.getModuleType().contentEquals("audio")) {
                                        intent.putExtra(AudioActivity.CONFIG_URL, mod.getAudioConfigUri());
                                        intent.putExtra(AudioActivity.IS_PODCAST, false);
                                    } else {
                                        intent.putExtra(AudioActivity.CONFIG_URL, mod.getiTunesPodcastConfig());
                                        intent.putExtra(AudioActivity.IS_PODCAST, true);
                                    }
                                    startActivity(intent);
                                    if (!lastDestinationIsHome) {
                                        finish();
                                    }
                                }
                            } else {
                                // Uses the same offset as in onChildClick: one header group, plus
                                // one more group while audio is playing.
                                int index = ((isPlaying) ? groupPosition - 2
                                        : groupPosition - 1);

                                parentModule = (MyModule) mAdapter.getGroup(groupPosition);

                                // Ignore taps on the header of a group feature
                                if (parentModule
                                        .getModuleType()
                                        .equalsIgnoreCase("group-feature")
                                        && vID == R.id.navigation_header_group) {
                                    return false;
                                }

                                modID.add(parentModule.getModuleId());
                                modName.add(parentModule.getModuleTile());
                                AppObject app = ((Aware3Application) getApplicationContext())
                                        .getCurrentApp();

                                (new ActivityMonitor(getApplicationContext(),
                                        app.getAppId(), app.getApiKey(),
                                        getResources().getBoolean(R.bool.inDev) ? "development" : "production",
                                        parentModule.getModuleId(), null,
                                        "LogModule", null)).execute();

                                Intent intent = null;

                                // Default to true
                                boolean canProceedToDestination = true;

                                // The suffix is chosen below. An unverified phone replaces the
                                // whole message rather than adding to it.
                                String message = "A profile is required for ";

                                // Special cases, do checks here:

                                if (parentModule.getModuleType()
                                        .equalsIgnoreCase("chat")
                                        || parentModule.getModuleType()
                                        .equalsIgnoreCase("checkin")) {
                                    Aware3Application aApp = (Aware3Application) getApplication();
                                    EndUser endUser = aApp.getProfile();

                                    // A null profile, a null id or an empty id all count as no
                                    // profile.
                                    if (endUser == null
                                            || endUser.getEndUserId() == null
                                            || endUser.getEndUserId()
                                            .equalsIgnoreCase("")) {
                                        canProceedToDestination = false;
                                        if (parentModule.getModuleType()
                                                .equalsIgnoreCase("chat")) {
                                            message += "real-time chat.";
                                        } else {
                                            message += "check-in.";
                                        }
                                    } else {
                                        if (parentModule.getModuleType()
                                                .equalsIgnoreCase("chat")
                                                && !endUser.isPhoneVerified()) {
                                            canProceedToDestination = false;
                                            message = getString(R.string.chat_not_verified_text);
                                        }
                                    }
                                }
                                // When the checks fail, nothing is launched, and the dialog's OK
                                // button leads to profile editing instead.
                                if (canProceedToDestination) {
                                    intent = (Intent) v.getTag(R.string.intent_store);
                                    intent.putExtra(BaseModule.MODULE_ID_KEY, parentModule.getModuleId());
                                    intent.putExtra(BaseModule.MODULE_NAME_KEY, parentModule.getModuleName());
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                            | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                    if (!lastDestinationIsHome) {
                                        finish();
                                    }
                                } else {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(
                                            context);
                                    builder.setMessage(message);
                                    builder.setCancelable(true);
                                    builder.setPositiveButton(
                                            "OK",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(
                                                        DialogInterface dialog,
                                                        int id) {
                                                    dialog.cancel();
                                                    Intent intent = new Intent(
                                                            context,
                                                            ProfileEditActivity.class);
                                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                                            | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                    startActivity(intent);
                                                }
                                            });
                                    AlertDialog alert = builder.create();
                                    alert.show();
                                }
                            }
                        }

                        // Returning false leaves the tap unconsumed, so the list keeps its default
                        // expand and collapse handling.
                        mDrawerLayout.closeDrawer(Gravity.END);
                        return false;
                    }
                });

        mDrawerToggle = new ActionBarDrawerToggle(this, /* host Activity */
                mDrawerLayout, /* DrawerLayout object */
                R.string.drawer_open, /* "open drawer" description for accessibility */
                R.string.drawer_close /* "close drawer" description for accessibility */
        ) {
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
                // Rebuilding the options menu lets it reflect the drawer's open or closed state.
                invalidateOptionsMenu(); // creates call to
                // onPrepareOptionsMenu()
            }

            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                invalidateOptionsMenu(); // creates call to
                // onPrepareOptionsMenu()

            }
        };

        mDrawerToggle.setDrawerIndicatorEnabled(true);
        mDrawerLayout.setDrawerListener(mDrawerToggle);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // All menu items go to the drawer toggle, which handles only the drawer indicator.
        return mDrawerToggle.onOptionsItemSelected(item);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    // returns a flat list of leveled modules
    private ArrayList<MyModule> getSubmoduleList(MyModule m,Boolean includeSelf)
    {
        ArrayList<MyModule> mList = new ArrayList<MyModule>();
        if(includeSelf) mList.add(m);
        if(m.getSubModules() != null)
            for (MyModule s : m.getSubModules())
            {
                s.setModuleLevel(m.getModuleLevel()+1);
                mList.addAll(getSubmoduleList(s,true));   // recursive
            }
         return mList;
    }
}
