/*
 * Turns the list of locations into list rows. It reuses a recycled row when the list offers one
 * and inflates location_list_item otherwise. The resource id passed to the constructor goes to
 * ArrayAdapter, but getView always inflates location_list_item.
 */
package com.renbera.modules.locations;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.renbera.general.R;

import java.util.ArrayList;

/**
 * Renders each location as a row with its title and address.
 */
public class LocationListArrayAdapter extends ArrayAdapter<Location> {

    private Context context;

    public LocationListArrayAdapter(Context context, int resource, ArrayList<Location> items) {
        super(context, resource, items);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        if (rowView == null) {
            rowView = LayoutInflater.from(context).inflate(R.layout.location_list_item, parent, false);
        }
        Location location = getItem(position);
        ((TextView) rowView.findViewById(R.id.location_item_title)).setText(location.getTitle());
        TextView address = (TextView) rowView.findViewById(R.id.location_item_address);
        address.setText(location.getDisplayAddress());
        // A location without address lines has a null display address, so its address view is
        // removed from the layout. It must be set back to VISIBLE each time, because a reused row
        // may carry GONE from an earlier location.
        address.setVisibility(location.getDisplayAddress() == null ? View.GONE : View.VISIBLE);
        return rowView;
    }
}
