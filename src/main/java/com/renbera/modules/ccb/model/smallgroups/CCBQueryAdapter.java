/*
 * Feeds a picker list with query names, one row per string. getView inflates or recycles a row,
 * shades rows in alternating greys and picks an icon by position for the first four rows. setData
 * only replaces the list reference and does not call notifyDataSetChanged.
 */
package com.renbera.modules.ccb.model.smallgroups;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renbera.general.R;

import java.util.List;

public class CCBQueryAdapter extends BaseAdapter {

    private Context context = null;
    private LayoutInflater inflater = null;
    private List<String> queries = null;
    private Boolean isEnabled = true;

    public CCBQueryAdapter(Context context) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setData(List<String> queries) {
        this.queries = queries;
    }

    public List<String> getData() { return queries; }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are drawn before setData.
        if (queries == null) { return 0; }
        return queries.size();
    }

    @Override
    public Object getItem(int position) {
        if (queries == null || queries.get(position) == null) { return null; }
        return queries.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A fresh row stores its looked-up views in a ViewHolder tag, so a recycled row skips
        // findViewById.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.ccb_querypicker_item, parent, false);
            holder = new ViewHolder();
            holder.textView = (TextView) convertView.findViewById(R.id.query_item_name);
            holder.imageView = (ImageView) convertView.findViewById(androidx.media.R.id.icon);
            // getRootView runs before the row is attached to a parent, so it returns the inflated
            // row itself, whose background is tinted below.
            holder.background = convertView.findViewById(R.id.query_item_name).getRootView();
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Even positions get the lighter grey: row 0 is #F5F5F5 and row 1 is #E6E6E6.
        String colorString = (position % 2 == 0) ? "#F5F5F5" : "#E6E6E6";
        holder.background.setBackgroundColor(Color.parseColor(colorString));
        holder.textView.setText(queries.get(position));
        int imageId = -1;
        // Positions 0 to 3 follow location, day, time, type, the same order as the first four
        // RequestType values; later rows get no icon and it is hidden.
        switch (position) {
            case 0: imageId = R.drawable.ccb_querylocation_icon; break;
            case 1: imageId = R.drawable.ccb_queryday_icon; break;
            case 2: imageId = R.drawable.ccb_querytime_icon; break;
            case 3: imageId = R.drawable.ccb_querytype_icon; break;
        }
        if (imageId == -1) {
            holder.imageView.findViewById(androidx.media.R.id.icon).setVisibility(View.GONE);
        } else {
            holder.imageView.setImageResource(imageId);
        }
        return convertView;
    }

    static class ViewHolder {
        private View background;
        private TextView textView;
        private ImageView imageView;
    }

}
