package com.renbera.general.api.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.renbera.general.api.model.Campus;

import java.util.ArrayList;

/**
 * Spinner adapter showing campus names. Both the selected view and the drop-down rows are plain
 * TextViews, which the check-in screen relies on.
 */
public class CampusSpinnerAdapter extends ArrayAdapter<String> {

    public CampusSpinnerAdapter(Context context, ArrayList<Campus> campuses) {
        super(context, android.R.layout.simple_spinner_item);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        for (Campus campus : campuses) {
            add(campus.getCampusName());
        }
    }
}
