/*
 * Renders one page of the home grid as a GridView with a fixed number of square slots, filling the
 * first slots with modules and leaving the rest as blank cells. newInstance copies the tiles and
 * sizes into fields, and onCreateView builds a tile adapter from them that keeps only modules
 * pairing with a launch intent. getView stores each tile's launch intent and module id as view
 * tags. The item click listener reads those tags to log the tap and start the module. Before chat
 * or check-in it asks for a profile, and before chat for phone verification.
 */
package com.renbera.general;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.renbera.configuration.ConfigurationManager;
import com.renbera.configuration.HomeInfo;
import com.renbera.general.api.model.EndUser;
import com.renbera.helpers.ActivityMonitor;
import com.renbera.modules.appsearch.AppObject;
import com.renbera.modules.profile.ProfileEditActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;

public class HomeHorizontalGridFragment extends Fragment {

    protected Context context;

    protected int itemsCount;
    protected int columns;
    protected int rows;
    protected float itemHeight;
    protected float itemWidth;
    /**
     * Tiles this page shows, filled once in newInstance and handed to the adapter in onCreateView.
     */
    public ArrayList<MyModule> fragmentModules = new ArrayList<MyModule>();
    protected ConfigurationManager configurationManager;
    /**
     * Module ids and names in tile order, running parallel to fragmentModules.
     */
    ArrayList<String> modID = new ArrayList<String>();
    ArrayList<String> modName = new ArrayList<String>();

    /**
     * itemsCount here is the page's slot count from the activity, not the number of tiles passed
     * in.
     */
    public static HomeHorizontalGridFragment newInstance(Context context, ArrayList<MyModule> tiles,
                                                         int rows, int columns, int itemsCount ,float itemHeight, float itemWidth){
        HomeHorizontalGridFragment f = new HomeHorizontalGridFragment();

        f.context = context;

        //get the configuration manager
        f.configurationManager = ConfigurationManager.getInstance(context);

        f.fragmentModules.addAll(tiles);

        f.itemsCount = itemsCount;

        f.itemHeight = itemHeight;
        f.itemWidth = itemWidth;

        f.rows = rows;
        f.columns = columns;

        for(MyModule eachModule : tiles)
        {
            f.modID.add(eachModule.getModuleId());
            f.modName.add(eachModule.getModuleName());
        }


        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        //create and populate a new grid view
        View rootView = inflater.inflate(R.layout.home_grid_fragment, container, false);

        // A fresh adapter is built on each view creation, and it drops tiles whose module pairs
        // with no launch intent.
        HomeHorizontalGridTileAdapter gridViewAdapter = new HomeHorizontalGridTileAdapter(fragmentModules, getActivity());
        gridViewAdapter.notifyDataSetChanged();
        GridView gridView = (GridView)rootView.findViewById(R.id.home_layout_tile_gridview_frag);

        gridView.setAdapter(gridViewAdapter);
        gridView.setNumColumns(this.columns);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                //empty slots hold no module
                if (position >= gridViewAdapter.gridItemData.size()) {
                    return;
                }

                MyModule item = (MyModule)parent.getAdapter().getItem(position);
                AppObject currentApp    = ((Aware3Application) context.getApplicationContext()).getCurrentApp();
                // Logs the tap before any launch. The environment comes from the inDev flag and
                // the module id from the tile's tag.
                ActivityMonitor moduleLogMonitor   = new ActivityMonitor(context.getApplicationContext(), currentApp.getAppId(), currentApp.getApiKey(),
                        context.getResources().getBoolean(R.bool.inDev) ? "development" : "production",
                        (String)view.getTag(R.string.mod_id_number), null, "LogModule", null);
                moduleLogMonitor.execute();

                // Tiles that paired with no launch intent carry no stored intent, so for them the
                // tap is only logged.
                Intent intent = (Intent) view.getTag(R.string.intent_store);
                Aware3Application app = (Aware3Application) getActivity().getApplication();

                if (null != intent) {
                    boolean dialogShown = false;
                    // Chat and check-in need a profile with a non-empty end-user id, and chat also
                    // needs a verified phone. Either dialog's OK opens profile editing instead of
                    // the module.
                    if(item.getModuleType().equalsIgnoreCase("chat") || item.getModuleType().equalsIgnoreCase("checkin")){
                        EndUser profile = app.getProfile();
                        String profileRequired = "A profile is required for ";
                        profileRequired += item.getModuleType().equalsIgnoreCase("chat") ? "real-time chat." : "check-in.";
                        if (profile == null || profile.getEndUserId() == null || profile.getEndUserId().equalsIgnoreCase("")) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            builder.setMessage(profileRequired);
                            builder.setCancelable(true);
                            builder.setPositiveButton(
                                    "OK",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.cancel();
                                            Intent intent = new Intent(context, ProfileEditActivity.class);
                                            startActivity(intent);
                                        }
                                    });
                            AlertDialog alert = builder.create();
                            alert.show();
                            dialogShown = true;
                        } else if(item.getModuleType().equalsIgnoreCase("chat") && !profile.isPhoneVerified()) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            builder.setMessage(getString(R.string.chat_not_verified_text));
                            builder.setCancelable(true);
                            builder.setPositiveButton(
                                    "OK",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.cancel();
                                            Intent intent = new Intent(context, ProfileEditActivity.class);
                                            startActivity(intent);
                                        }
                                    });
                            AlertDialog alert = builder.create();
                            alert.show();
                            dialogShown = true;
                        } else {
                            startActivityForResult(intent, 0);
                        }
                    } else {
                        startActivityForResult(intent, 0);
                    }

                    // Only once the module was started; a profile dialog keeps this screen.
                    if(intent.hasExtra("parentID") && !dialogShown){
                        // Ends the hosting home activity, so going back from the module does not
                        // return to it.
                        getActivity().finish();
                    }
                }
            }
        });

        // The adapter reads the grid's column width when sizing cells; the grid is set here,
        // before layout asks for any cell.
        gridViewAdapter.setGridView(gridView);

        return rootView;
    }

    /**
     * Keeps a tile's icon and title views in the view's tag, so a reused view skips the lookups.
     */
    public static class HomeHorizontalGridTileViewHolder{

        ImageView tile;
        TextView title;

    }

    public class HomeHorizontalGridTileAdapter extends BaseAdapter implements ListAdapter{

        /**
         * Modules that paired with a launch intent, in tile order; this can be shorter than the
         * slot count.
         */
        private ArrayList<MyModule> gridItemData = new ArrayList<MyModule>();
        private Activity parentActivity = null;
        private GridView gridView;
        /**
         * True only when home info exists and asks for tile titles to be hidden.
         */
        private Boolean hideTitles;
        private boolean[] rowHeight;


        //constructor
        public HomeHorizontalGridTileAdapter(ArrayList<MyModule> tiles, Activity parentAct){

            this.parentActivity = parentAct;

            //Will hide tile titles at the homescreen if TRUE
            HomeInfo homeInfo = ConfigurationManager.getInstance(parentAct).getHomeInfo();
            hideTitles = homeInfo != null && homeInfo.getPrefHideTiles();


            if (tiles != null && tiles.size() > 0) {
                // Tiles are counted in pairs, so the row index advances at tiles 0, 2 and 4. Five
                // tiles mark flags 0 to 2, which fits an array of 5 / 2 + 1 = 3 entries.
                this.rowHeight = new boolean[(int)Math.ceil((tiles.size()/2)) + 1];

                int i = 0; //current item in row
                int row = -1; //row counter
                for (MyModule tile : tiles) {

                    if (i % 2 == 0){
                        row++;
                        i=0;

                    }

                    // Only tiles with a launch intent are kept, but the row flag is set for every
                    // tile.
                    Intent intent = AppSupport.pairModuleIntent(tile, HomeHorizontalGridFragment.this.getActivity());
                    if (intent != null) {
                        addItem(tile);

                    }
                    this.rowHeight[row] = true;
                    i++;
                }
            }
        }

        public void setGridView(GridView gV) {
            this.gridView = gV;
        }

        public void addItem(MyModule item){
            // Notifies the grid after each single addition.
            gridItemData.add(item);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Reports the page's full slot count, not the kept tiles. A page of 6 slots holding 2
            // tiles returns 6, and getView draws 4 blank cells.
            return itemsCount;
        }

        @Override
        public MyModule getItem(int arg0) {
            // Throws past the end of gridItemData, so callers check for empty slots first.
            return this.gridItemData.get(arg0);

        }

        @Override
        public View getView(int i, View convertView, ViewGroup parent) {
            boolean emptySlot = i >= this.gridItemData.size(); // uses empty slots for list size < grid size
            if (HomeHorizontalGridFragment.this.context == null){ //set context if not already set
                // get the context using the parent
                HomeHorizontalGridFragment.this.context = parent.getContext();
            }

            HomeHorizontalGridTileViewHolder itemThumb = null;
            View itemView = convertView;

            // Position 0 gets a freshly inflated view even when one is offered for reuse. Other
            // positions reuse convertView and the holder stored in its tag.
            boolean newView = i == 0 ? true : convertView == null;
            if(newView){
                LayoutInflater inflater = LayoutInflater.from(HomeHorizontalGridFragment.this.context);
                itemView = inflater.inflate(R.layout.home_layout_tile_item, parent, false);
                if(null == itemView)
                    return null;

                itemView.setId(i);

                //now create a view holder for the the view and store view elements into the holder
                itemThumb = new HomeHorizontalGridTileViewHolder();

                ImageView tileView = (ImageView)itemView.findViewById(R.id.home_screen_tile_icon);
                TextView titleView = (TextView)itemView.findViewById(R.id.home_screen_tile_text);

                if (null != tileView)
                    itemThumb.tile = tileView;

                if (null != titleView)
                    itemThumb.title = titleView;

                itemView.setTag(itemThumb);
            }else{
                // reuse the stored view holder
                itemThumb = (HomeHorizontalGridTileViewHolder) itemView.getTag();
            }

            // Each cell is a square whose side is the grid's column width.
            itemView.setLayoutParams(new AbsListView.LayoutParams(gridView.getColumnWidth(), gridView.getColumnWidth()));

            MyModule item = emptySlot ? null : getItem(i);

            if(item != null){

                // INVISIBLE rather than GONE keeps the cell's space when a module has no tile
                // image.
                itemThumb.tile.setVisibility(item.getModuleTile() == null ? View.INVISIBLE : View.VISIBLE);

                if(item.getModuleTile() != null){

                    DisplayImageOptions options = new DisplayImageOptions.Builder()
                            .cacheInMemory(true)
                            .cacheOnDisc(true)
                            .showImageOnLoading(null).build();

                    CommonUtilities.getImageLoader(HomeHorizontalGridFragment.this.context).displayImage(item.getModuleTile(), itemThumb.tile, options);



                }

            }else{
                // Empty slots hide the icon but keep their space in the grid.
                itemThumb.tile.setVisibility(emptySlot ? View.INVISIBLE : View.VISIBLE);
            }

            // Titles are hidden for empty slots or when home info hides them. A module without a
            // title is also hidden below.
            itemThumb.title.setVisibility((hideTitles || emptySlot) ? View.INVISIBLE : View.VISIBLE);

            if(!hideTitles && !emptySlot && item != null){

                if(item.getModuleTitle() != null){
                    itemThumb.title.setVisibility(View.VISIBLE);
                    itemThumb.title.setText(item.getModuleTitle());
                }else{
                    itemThumb.title.setVisibility(View.INVISIBLE);
                }
            }

            // The intent is paired again on each bind, with the module id and title added as
            // extras. The click listener later reads it and the id from the view's tags.
            Intent launchIntent = emptySlot ? null : AppSupport.pairModuleIntent(item, parentActivity);

            if (null != launchIntent) {
                launchIntent.putExtra(BaseModule.MODULE_ID_KEY, item.getModuleId());
                launchIntent.putExtra(BaseModule.MODULE_NAME_KEY, item.getModuleTitle());

                itemView.setTag(R.string.intent_store, launchIntent);
                itemView.setTag(R.string.mod_id_number, item.getModuleId());
                itemView.setTag(R.string.name_store, item.getModuleTitle());
            } else {
                //Launch intent did not pair
                itemView.setOnClickListener(null);
            }


            //return the view item or the previous one depending on the outcome
            return itemView;
        }

        @Override
        public boolean areAllItemsEnabled() {
            // Every slot, empty ones included, counts as enabled; the click listener returns early
            // on empty slots.
            return true;
        }

        @Override
        public long getItemId(int arg0) {
            // The position doubles as the item id.
            return arg0;
        }

        @Override
        public int getItemViewType(int arg0) {
            return 1;
        }

        @Override
        public boolean isEnabled(int arg0) {
            return true;
        }

    }

}
