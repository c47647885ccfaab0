/*
 * Feeds an ExpandableListView that forms the side navigation menu: a profile header at group 0, an
 * optional now-playing row at group 1 while the shared media player holds an item, one group per
 * entry of the items list, and a footer last. getItemViewType and getItemIndex turn a group
 * position into a row kind and a list index, and the other methods go through them. Group-feature
 * modules expand into a flattened, depth-first list of all their descendants, indented by a level
 * that getSubmoduleList writes onto each one. Rows on the active module's path are marked using
 * ids looked up in ConfigurationManager.
 */
package com.renbera.general;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.renbera.configuration.ConfigurationManager;
import com.renbera.general.api.model.EndUser;
import com.renbera.modules.audio.InternalMediaPlayer;
import com.renbera.modules.chat.ChatManager;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class NavigationMenuArrayAdapter extends BaseExpandableListAdapter {

    /**
     * Row kinds produced by getItemViewType; they are not reported to the list as group types, and
     * getGroupView inflates a new row for each kind on every call instead of reusing convertView.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_MODULE = 1;
    private static final int TYPE_FOOTER = 2;
    private static final int TYPE_MEDIA_PLAYER = 3;

    /**
     * Held by reference, not copied. Group positions map into it only after the header and
     * optional media row are skipped, and entries shown as module rows are cast to MyModule.
     */
    private final ArrayList<Object> items;
    private Context context;
    private Activity parentActivity;
    /**
     * Fetched once here; getGroupCount and getItemViewType check whether it currently has an item
     * on every call, so the media row can appear or vanish without a new adapter.
     */
    private InternalMediaPlayer mediaPlayer;
    private EndUser profile;
    @SuppressWarnings("FieldCanBeLocal")
    private boolean hasUnreadNotifications;


    public void setParentActivity(Activity activity) {
        this.parentActivity = activity;
    }

    public NavigationMenuArrayAdapter(Context context, int textViewResourceId, ArrayList<Object> objects, Activity parent) {
        super();
        this.items = objects;
        this.context = context;
        this.parentActivity = parent;


        this.mediaPlayer = Aware3Application.getMediaPlayer();

        Aware3Application app = (Aware3Application) context.getApplicationContext();
        // Profile and unread state are read once, so the header reflects them as they were when
        // this adapter was built.
        this.profile = app.getProfile();

        this.hasUnreadNotifications = ConfigurationManager.getInstance(app).hasUnreadNotifications();
    }


    @Override
    public int getGroupCount() {
        // Header, footer and each item always count; the media row adds one more. With 4 items
        // that gives 6 groups, or 7 while media is loaded.
        if (mediaPlayer != null && mediaPlayer.getItemId() != null) {
            return items.size() + 3;
        }
        return items.size() + 2;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Header, media and footer never expand. A module expands only when its type is
        // group-feature, and then has one child per descendant at any depth, not just its direct
        // submodules.
        int itemType = getItemViewType(groupPosition);
        if (itemType == TYPE_HEADER || itemType == TYPE_MEDIA_PLAYER || itemType == TYPE_FOOTER) {
            return 0;
        } else {
            MyModule module = (MyModule) getItem(getItemIndex(groupPosition));
            if (module.getModuleType().equalsIgnoreCase("group-feature")) {
                return getSubModuleCount(module, false);
            } else {
                return 0;
            }
        }
    }

    /**
     * Takes an index into items, not a group position; callers convert with getItemIndex first.
     */
    private Object getItem(int groupPosition) {
        return items.get(groupPosition);
    }

    @Override
    public Object getGroup(int groupPosition) {


        // Only module rows have backing data, so the other three kinds yield null.
        int itemType = getItemViewType(groupPosition);
        if (itemType == TYPE_HEADER || itemType == TYPE_MEDIA_PLAYER || itemType == TYPE_FOOTER) {
            return null;
        } else {
            int index = getItemIndex(groupPosition);
            return getItem(index);
        }
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {

        MyModule module = (MyModule) getItem(getItemIndex(groupPosition));

        // Rebuilt on every call; building it also rewrites each descendant's module level, which
        // getChildView then reads for indentation.
        ArrayList<MyModule> modules = getSubmoduleList(module, false);

        return modules.get(childPosition);

    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are constant, and hasStableIds reports false, so the list cannot use them to track
        // rows.
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        View view;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        int itemType = getItemViewType(groupPosition);
        switch (itemType) {
            case TYPE_HEADER:
                view = inflater.inflate(R.layout.navigation_menu_header, parent, false);
                CircularImageView pPhoto = view.findViewById(R.id.menu_profile_picture);
                pPhoto.setBorderColor(Color.parseColor("#F5F5F5"));
                pPhoto.setBorderWidth(4);

                // Header controls do nothing themselves: each forwards the tap to the list as an
                // item click at this group position, and the list's item-click listener tells them
                // apart by the clicked view.
                view.findViewById(R.id.menu_home_button).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((ExpandableListView) parent).performItemClick(v, groupPosition, 0);
                    }
                });

                ImageView inbox = view.findViewById(R.id.menu_inbox_button);
                // Inbox icon shows the unread variant when notifications were unread at
                // construction.
                if (hasUnreadNotifications) {
                    inbox.setImageDrawable(context.getResources().getDrawable(R.drawable.menu_inbox_unread));
                } else {
                    inbox.setImageDrawable(context.getResources().getDrawable(R.drawable.menu_inbox));
                }
                inbox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((ListView) parent).performItemClick(v, groupPosition, 0);
                    }
                });


                ImageView push = view.findViewById(R.id.menu_push_button);
                // Counts as signed in only with a non-null, non-empty end-user id.
                boolean signedIn = false;
                if (profile != null && profile.getEndUserId() != null && !profile.getEndUserId().equalsIgnoreCase("")) {
                    signedIn = true;
                }

                // With chat enabled the button shows chat icons, marking unread chats; otherwise
                // it shows interest icons. Either way a signed-out user gets the disabled variant.
                if((ConfigurationManager.getInstance(context).getHomeInfo() != null && ConfigurationManager.getInstance(context).getHomeInfo().isChat_enabled())) {
                    if (signedIn) {
                        if (ChatManager.getInstance(context).hasUnread()) {
                            push.setImageDrawable(context.getResources().getDrawable(R.drawable.menu_chat_has_unread));
                        } else {
                            push.setImageDrawable(context.getResources().getDrawable(R.drawable.chat_icon));
                        }
                    } else {
                        push.setImageDrawable(context.getResources().getDrawable(R.drawable.chat_icon_disabled));
                    }
                } else {
                    if (signedIn) {
                        push.setImageDrawable(context.getResources().getDrawable(R.drawable.interests_icon));
                    } else {
                        push.setImageDrawable(context.getResources().getDrawable(R.drawable.interest_icon_disabled));
                    }

                }

                push.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((ListView) parent).performItemClick(v, groupPosition, 0);
                    }
                });

                view.findViewById(R.id.menu_profile_name).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((ListView) parent).performItemClick(v, groupPosition, 0);
                    }
                });

                view.findViewById(R.id.menu_profile_picture).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((ListView) parent).performItemClick(v, groupPosition, 0);
                    }
                });


                String profile_name;
                // Both names must be non-empty; with only one present the label falls back to the
                // add-profile prompt.
                if (profile != null && profile.getFirstName() != null && !profile.getFirstName().equalsIgnoreCase("") && profile.getLastName() != null && !profile.getLastName().equalsIgnoreCase("")) {
                    profile_name = profile.getFirstName() + " " + profile.getLastName();

                } else {
                    profile_name = "Add profile";
                }

                if (profile != null && profile.getProfilePhotoUrl() != null && !profile.getProfilePhotoUrl().equalsIgnoreCase("")) {

                    String baseurl = Constants.getBaseUrl(context);


                    // Photo path is resolved against the base URL under api/image/.
                    String profilePhoto = baseurl + "api/image/" + profile.getProfilePhotoUrl();

                    ImageLoader imageLoader = CommonUtilities.getImageLoader(context);

                    DisplayImageOptions doptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).showImageOnLoading(null).build();

                    imageLoader.displayImage(profilePhoto, pPhoto, doptions);

                }
                TextView profileNameText = view.findViewById(R.id.menu_profile_name);
                profileNameText.setText(profile_name);

                break;

            case TYPE_MODULE:
                view = inflater.inflate(R.layout.navigation_menu_item, parent, false);
                // Holder is local and never stored as the view's tag; the arrow listener captures
                // it to swap the icon.
                final ViewHolder holder = new ViewHolder();
                holder.isActive = view.findViewById(R.id.navigation_active_item);
                holder.title = view.findViewById(R.id.navigation_title);
                holder.expandArrow = view.findViewById(R.id.navigation_group_arrow);
                final MyModule module;

                Aware3Application app = (Aware3Application) context.getApplicationContext();
                String activeModuleId = app.getActiveModuleId();

                // An active submodule is mapped to its top-level ancestor: if active module C has
                // parent B whose parent A has none, activeModuleId becomes A, so row A is the one
                // highlighted.
                if (!activeModuleId.equalsIgnoreCase("")) {
                    MyModule activeModule = ConfigurationManager.getInstance(context).getSingleModule(activeModuleId);
                    if (activeModule != null && activeModule.getParentModuleId() != null && !activeModule.getParentModuleId().equalsIgnoreCase("")) {
                        activeModuleId = getParentId(activeModule);
                    }
                }


                Object item = getItem(getItemIndex(groupPosition));

                // Exact class match, so a subclass instance leaves the row with its layout
                // defaults and no tags.
                if (item.getClass() == MyModule.class) {
                    module = (MyModule) item;


                    Intent intent = AppSupport.pairModuleIntent(module, parentActivity);

                    // Tags are set only when a target intent exists, so the click handler finds no
                    // intent on rows without one.
                    if (intent != null) {
                        view.setTag(R.string.intent_store, intent);
                        view.setTag(R.string.mod_id_number, module.getModuleId());
                        view.setTag(R.string.name_store, module.getModuleTitle());
                    }


                    holder.title.setText(module.getModuleTitle());


                    final ExpandableListView listView = (ExpandableListView) parent;

                    if (module.getModuleType().equalsIgnoreCase("group-feature")) {
                        holder.expandArrow.setVisibility(View.VISIBLE);
                        // Arrow toggles this group and swaps the icon to match the new state.
                        holder.expandArrow.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (listView.isGroupExpanded(groupPosition)) {
                                    listView.collapseGroup(groupPosition);
                                    holder.expandArrow.setImageDrawable(context.getResources().getDrawable(R.drawable.arrow));
                                } else {
                                    listView.expandGroup(groupPosition);
                                    holder.expandArrow.setImageDrawable(context.getResources().getDrawable(R.drawable.menu_item_arrow_down));
                                }
                            }
                        });
                        // Initial icon follows the list's current expansion state, since the row
                        // is rebuilt on each call.
                        if (listView.isGroupExpanded(groupPosition)) {
                            holder.expandArrow.setImageDrawable(context.getResources().getDrawable(R.drawable.menu_item_arrow_down));
                        } else {
                            holder.expandArrow.setImageDrawable(context.getResources().getDrawable(R.drawable.arrow));
                        }
                    } else {
                        holder.expandArrow.setVisibility(View.GONE);
                    }

                    // Highlight applies to the active module or, via the mapping above, to the
                    // top-level ancestor of an active submodule. An active group-feature row is
                    // also expanded and shows the down arrow on every bind.
                    if (!module.getModuleId().equalsIgnoreCase(activeModuleId)) {
                        holder.isActive.setVisibility(View.GONE);
                        view.setBackgroundColor(Color.WHITE);
                    } else {
                        holder.isActive.setVisibility(View.VISIBLE);
                        view.setBackgroundColor(Color.parseColor("#FAFAFA"));
                        if (module.getModuleType().equalsIgnoreCase("group-feature")) {
                            holder.expandArrow.setImageDrawable(context.getResources().getDrawable(R.drawable.menu_item_arrow_down));
                            listView.expandGroup(groupPosition);
                        }
                    }
                }
                break;


            case TYPE_FOOTER:
                view = inflater.inflate(R.layout.navigation_menu_footer, parent, false);
                break;


            case TYPE_MEDIA_PLAYER:
                view = inflater.inflate(R.layout.navigation_menu_media, parent, false);
                final MediaViewHolder mediaHolder = new MediaViewHolder();

                mediaHolder.albumArt = view.findViewById(R.id.menu_media_album);
                mediaHolder.playPauseButton = view.findViewById(R.id.menu_media_play_pause);
                mediaHolder.nowPlaying = view.findViewById(R.id.menu_media_item_name);


                // Icon shows the action the button would reverse: pause while playing, play while
                // stopped.
                if (mediaPlayer.isPlaying()) {
                    mediaHolder.playPauseButton.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.side_menu_pause));
                } else {
                    mediaHolder.playPauseButton.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.side_menu_play));
                }

                if (mediaPlayer.getItemArtwork() != null && !mediaPlayer.getItemArtwork().equals("")) {
                    ImageLoader imageLoader = CommonUtilities.getImageLoader(context);
                    imageLoader.displayImage(mediaPlayer.getItemArtwork(), mediaHolder.albumArt);
                }

                // Album art and button share one toggle and both update the button icon.
                mediaHolder.albumArt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        playPause(mediaHolder.playPauseButton);
                    }
                });

                mediaHolder.playPauseButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        playPause(mediaHolder.playPauseButton);
                    }
                });
                // Marquee text scrolls only while the view is selected; a repeat limit of -1 makes
                // it scroll indefinitely.
                mediaHolder.nowPlaying.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                mediaHolder.nowPlaying.setMarqueeRepeatLimit(-1);
                mediaHolder.nowPlaying.setSelected(true);
                mediaHolder.nowPlaying.setSingleLine(true);
                mediaHolder.nowPlaying.setText(mediaPlayer.getItemTitle());

                mediaHolder.nowPlaying.setSelected(true);

                // Taps elsewhere on the row are forwarded to the list as an item click, like the
                // header controls.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((ListView) parent).performItemClick(v, groupPosition, 0);
                    }
                });


                break;

            default:
                view = convertView;
                break;
        }
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        final MyModule topLevelModule = (MyModule) getItem(getItemIndex(groupPosition));
        // getChild must run before the level is read below, because building the child list is
        // what sets each descendant's level.
        final MyModule module = (MyModule) getChild(groupPosition, childPosition);

        final ViewHolder holder;
        View view;
        // Keyed tags set later do not touch the plain tag, so a reused row still carries its
        // holder.
        if (convertView == null || convertView.getTag() == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.navigation_menu_child_item, parent, false);

            holder.isActive = view.findViewById(R.id.navigation_child_active_item);
            holder.title = view.findViewById(R.id.navigation_child_title);

            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Row height is 45dp and the other margins 5dp; the left margin is 15dp per level,
            // e.g. level 2 gives 30dp, so deeper descendants sit further right.
            int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45, context.getResources().getDisplayMetrics());
            int marginDP = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15 * module.getModuleLevel(), context.getResources().getDisplayMetrics());
            int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, context.getResources().getDisplayMetrics());

            lp.setMargins(marginDP, margin, margin, margin);
            lp.height = height;

            holder.title.setLayoutParams(lp);

            view.setTag(holder);

        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
            // A reused row takes this module's indentation, not that of the one it was built for.
            ((RelativeLayout.LayoutParams) holder.title.getLayoutParams()).leftMargin = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 15 * module.getModuleLevel(), context.getResources().getDisplayMetrics());
            holder.title.requestLayout();
        }


        // Intent targets the child itself, but the stored id and name are those of the top-level
        // group.
        Intent intent = AppSupport.pairModuleIntent(module, parentActivity);

        if (intent != null) {
            view.setTag(R.string.intent_store, intent);
            view.setTag(R.string.mod_id_number, topLevelModule.getModuleId());
            view.setTag(R.string.name_store, topLevelModule.getModuleTitle());
        }

        holder.title.setText(module.getModuleTitle());

        Aware3Application app = (Aware3Application) context.getApplicationContext();


        // Stays empty when nothing is active or the active module has no parent, so no child is
        // marked; a top-level active module is only highlighted as a group.
        ArrayList<String> activeModuleTree = new ArrayList<>();

        if (!app.getActiveModuleId().equalsIgnoreCase("")) {
            MyModule activeModule = ConfigurationManager.getInstance(context).getSingleModule(app.getActiveModuleId());
            if (activeModule != null && activeModule.getParentModuleId() != null && !activeModule.getParentModuleId().equalsIgnoreCase("")) {
                activeModuleTree = getAllParentIds(activeModule);
            }
        }


        // A child is marked when it is the active module or any ancestor of it, so every row on
        // the path down to the active one shows the marker.
        if (!activeModuleTree.contains(module.getModuleId())) {
            holder.isActive.setVisibility(View.GONE);
        } else {
            holder.isActive.setVisibility(View.VISIBLE);
        }


        return view;
    }


    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children must be selectable for the list to report their clicks.
        return true;
    }


    @Override
    public long getCombinedChildId(long groupId, long childId) {
        return 0;
    }

    @Override
    public long getCombinedGroupId(long groupId) {
        return 0;
    }

    @Override
    public void onGroupExpanded(int groupPosition) {
    }

    @Override
    public void onGroupCollapsed(int groupPosition) {
    }

    /**
     * With media loaded, offset is 2: for 4 items, 0 is header, 1 media, 2 to 5 modules, 6 footer.
     * Without media, offset is 1 and the footer sits at 5.
     */
    private int getItemViewType(int position) {

        Boolean media = mediaPlayer != null && mediaPlayer.getItemId() != null;
        int offset;

        if (media) {
            offset = 2;
        } else {
            offset = 1;
        }


        if (position == 0) {
            return TYPE_HEADER;
        } else if (position == 1 && media) {
            return TYPE_MEDIA_PLAYER;
        } else if (position == items.size() + offset) {
            return TYPE_FOOTER;
        } else {
            return TYPE_MODULE;
        }
    }


    /**
     * Undoes the header and media rows: with media, group 2 becomes index 0; without it, group 1
     * does. The result is a valid index only for module positions.
     */
    private int getItemIndex(int position) {
        Boolean media = mediaPlayer != null && mediaPlayer.getItemId() != null;
        int offset;

        if (media) {
            offset = 2;
        } else {
            offset = 1;
        }
        return position - offset;
    }

    private static class ViewHolder {

        View isActive;
        TextView title;
        ImageView expandArrow;
    }

    private static class FooterViewHolder {
    }

    private static class MediaViewHolder {


        ImageView albumArt;
        ImageView playPauseButton;
        TextView nowPlaying;
    }

    /**
     * Player is fetched fresh here rather than using the field, then toggled, and the icon is
     * swapped to match its new state.
     */
    private void playPause(ImageView button) {
        InternalMediaPlayer mediaPlayer = Aware3Application.getMediaPlayer();

        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            button.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.side_menu_play));
        } else {
            mediaPlayer.start();
            button.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.side_menu_pause));
        }

    }


    /**
     * Walks parent ids until a module with no parent, returning that top-level id; each step looks
     * the parent up in ConfigurationManager.
     */
    private String getParentId(MyModule module) {

        if (module.getParentModuleId() != null && !module.getParentModuleId().equalsIgnoreCase("")) {
            MyModule parent = ConfigurationManager.getInstance(context).getSingleModule(module.getParentModuleId());
            return getParentId(parent);
        } else {
            return module.getModuleId();
        }
    }

    /**
     * Collects the module's own id and the ids up its parent chain; getChildView uses the result
     * only for membership checks.
     */
    private ArrayList<String> getAllParentIds(MyModule module) {

        ArrayList<String> allParents = new ArrayList<>();

        allParents.add(module.getModuleId());

        if (module.getParentModuleId() != null && !module.getParentModuleId().equalsIgnoreCase("")) {
            allParents.add(module.getParentModuleId());
            MyModule parent = ConfigurationManager.getInstance(context).getSingleModule(module.getParentModuleId());
            allParents.addAll(getAllParentIds(parent));
        }

        return allParents;
    }

    /**
     * Counts every descendant depth-first, adding one per module only when countCurrent is true.
     * For a group with A (having A1 and A2) and B, the count is 4, matching the length of
     * getSubmoduleList's result.
     */
    private int getSubModuleCount(MyModule module, Boolean countCurrent) {


        int count = 0;

        if (countCurrent) {
            count++;
        }

        if (module.getSubModules() != null) {
            for (MyModule sub : module.getSubModules()) {
                count = count + getSubModuleCount(sub, true);
            }
        }

        return count;
    }

    /**
     * Flattens descendants depth-first, each before its own subs: the example group gives A, A1,
     * A2, B. Each sub's level is set to its parent's plus one, so levels are relative to the top
     * module's level.
     */
    private ArrayList<MyModule> getSubmoduleList(MyModule module, Boolean addCurrent) {
        ArrayList<MyModule> modules = new ArrayList<>();

        if (addCurrent)
            modules.add(module);


        if (module.getSubModules() != null) {
            for (MyModule sub : module.getSubModules()) {

                sub.setModuleLevel(module.getModuleLevel() + 1);
                modules.addAll(getSubmoduleList(sub, true));
            }
        }

        return modules;
    }
}
