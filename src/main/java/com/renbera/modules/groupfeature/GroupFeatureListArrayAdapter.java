/*
 * Adapts MyModule items to list rows that show a title and a tile image. Row views are recycled
 * through a ViewHolder stored in each row's tag. getView inflates group_feature_list_item only
 * when no reusable row with a holder is given. It then fills the title and loads the tile through
 * the shared image loader, hiding the icon when a module has no tile.
 */
package com.renbera.modules.groupfeature;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renbera.general.CommonUtilities;
import com.renbera.general.MyModule;
import com.renbera.general.R;

import java.util.ArrayList;

public class GroupFeatureListArrayAdapter extends ArrayAdapter<MyModule>{

    /**
     * Kept for inflating rows and for obtaining the image loader.
     */
    private Context context;

    public GroupFeatureListArrayAdapter(Context context, int resource, ArrayList<MyModule> items) {
        super(context, resource, items);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View groupFeatureListItemRowView = convertView;
        final ViewHolder viewHolder;

        // A convertView without a tag is also replaced, since it has no holder to reuse.
        if ((groupFeatureListItemRowView == null) || (groupFeatureListItemRowView.getTag() == null)){
            final LayoutInflater inflater = LayoutInflater.from(context);
            groupFeatureListItemRowView = inflater.inflate(
                    R.layout.group_feature_list_item, parent, false);

            viewHolder = new ViewHolder();
            viewHolder.moduleName = (TextView) groupFeatureListItemRowView.findViewById(R.id.group_feature_item_title);
            viewHolder.moduleIcon = (ImageView) groupFeatureListItemRowView.findViewById(R.id.group_feature_item_icon);

            groupFeatureListItemRowView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) groupFeatureListItemRowView.getTag();
        }


        MyModule currentModuleData = getItem(position);

        if (currentModuleData != null) {
            // With a null title, setText is skipped, so a recycled row keeps its previous text.
            if (currentModuleData.getModuleTitle() != null) {
                viewHolder.moduleName.setText(currentModuleData.getModuleTitle());
            }

            // Visibility is set in both branches, so a recycled row whose icon was hidden shows it
            // again, and the reverse.
            if (currentModuleData.getModuleTile() != null) {
                CommonUtilities.getImageLoader(context).displayImage(currentModuleData.getModuleTile(), viewHolder.moduleIcon);
                viewHolder.moduleIcon.setVisibility(View.VISIBLE);
            } else {
                viewHolder.moduleIcon.setVisibility(View.GONE);
            }
        }

        return groupFeatureListItemRowView;
    }

    /**
     * Caches the two child views so findViewById runs only once per inflated row.
     */
    private static class ViewHolder {

        private TextView moduleName;
        private ImageView moduleIcon;

    }
}
