/*
 * Small-group finder. QUERY_NAMES and QUERY_TYPES are parallel arrays, and the index of each pair
 * is also the row position in the query list. Tapping a row requests that lookup list; the answer
 * arrives in onResult's default branch, which offers "Any" plus the listed values. The pick is
 * stored in descriptor.map under the request type, and the rows are redrawn. Search sends the
 * descriptor with a GROUP_SEARCH request and replaces the group list with the result. Tapping a
 * group requests GROUP_PROFILE for its item_id and shows the first profile returned in a dialog.
 */
package com.renbera.modules.ccb.smallgroups;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.renbera.general.R;
import com.renbera.modules.ccb.ModuleActivity;
import com.renbera.modules.ccb.model.messages.GroupsRestMessage;
import com.renbera.modules.ccb.model.messages.RestMessage;
import com.renbera.modules.ccb.model.smallgroups.CCBQueryAdapter;
import com.renbera.modules.ccb.model.smallgroups.SmallGroup;
import com.renbera.modules.ccb.service.CCBLoader;
import com.renbera.modules.ccb.service.CCBLoader.RequestType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * CCB small-group finder: the four queries (area, meeting day, meeting time, group type) each take
 * a value from their CCB lookup list; Search lists the groups matching the chosen values, and a
 * tapped group shows its profile.
 */
public class CCBGroupQueryChooserActivity extends ModuleActivity {

    /**
     * Index i of this array names the lookup of QUERY_TYPES[i]; onResult finds a dialog title by
     * looking up the type's index here.
     */
    private static final String[] QUERY_NAMES = {"Location", "Day", "Time", "Type"};
    private static final RequestType[] QUERY_TYPES = {RequestType.GROUP_SEARCH_WHERE_LIST,
            RequestType.GROUP_SEARCH_DAY_LIST, RequestType.GROUP_SEARCH_TIME_LIST, RequestType.GROUP_SEARCH_TYPE_LIST};

    /**
     * Holds at most one chosen value per lookup type; a type with no key means "Any". The same
     * instance lives as long as the screen and is sent with every search.
     */
    private final QueryDescriptor descriptor = new QueryDescriptor();
    private CCBQueryAdapter queryAdapter;
    /**
     * Backing list of groupAdapter, changed in place so that notifyDataSetChanged shows the new
     * contents.
     */
    private final ArrayList<SmallGroup> groups = new ArrayList<>();
    private ArrayAdapter<SmallGroup> groupAdapter;
    private TextView emptyText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ccb_group_finder);
        setTitle();
        setHeaderImage();

        // Must exist before showQueries, which pushes the rows into it.
        queryAdapter = new CCBQueryAdapter(this);
        showQueries();
        ListView queryList = (ListView) findViewById(R.id.ccb_query_list);
        queryList.setAdapter(queryAdapter);
        queryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows are built in QUERY_TYPES order, so the tapped position picks the matching
                // lookup request; an empty Bundle means no extra parameters.
                request(QUERY_TYPES[position], new Bundle());
            }
        });

        findViewById(R.id.ccb_search_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle extras = new Bundle();
                // The choices in effect at tap time go with the search, under the key
                // "QueryDescriptor".
                extras.putSerializable("QueryDescriptor", descriptor);
                request(RequestType.GROUP_SEARCH, extras);
            }
        });

        emptyText = (TextView) findViewById(R.id.ccb_group_empty);
        groupAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, groups);
        ListView groupList = (ListView) findViewById(R.id.ccb_group_list);
        groupList.setAdapter(groupAdapter);
        groupList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle extras = new Bundle();
                // The profile request identifies the group by its item_id under "BundleId".
                extras.putString("BundleId", groups.get(position).item_id);
                request(RequestType.GROUP_PROFILE, extras);
            }
        });
    }

    /** Each query row shows its name and, once chosen, the chosen value. */
    private void showQueries() {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < QUERY_NAMES.length; i++) {
            SmallGroup chosen = descriptor.map.get(QUERY_TYPES[i]);
            // With no Day chosen the row reads "Day: Any"; after picking a value whose name is
            // Tuesday it reads "Day: Tuesday".
            rows.add(chosen == null ? QUERY_NAMES[i] + ": Any" : QUERY_NAMES[i] + ": " + chosen.name);
        }
        queryAdapter.setData(rows);
        queryAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onResult(final RequestType type, RestMessage data) {
        // Any other message type, a missing response or an errors field shows the toast and leaves
        // lists and choices as they were.
        GroupsRestMessage message = (data instanceof GroupsRestMessage) ? (GroupsRestMessage) data : null;
        if (message == null || message.response == null || message.response.errors != null) {
            Toast.makeText(this, "The groups could not be loaded. Please try again shortly.", Toast.LENGTH_LONG).show();
            return;
        }
        final List<SmallGroup> items = message.response.items;
        switch (type) {
            case GROUP_SEARCH:
                groups.clear();
                // A null item list leaves the results empty, which makes the empty text visible.
                if (items != null) groups.addAll(items);
                groupAdapter.notifyDataSetChanged();
                emptyText.setVisibility(groups.isEmpty() ? View.VISIBLE : View.GONE);
                break;
            case GROUP_PROFILE:
                List<SmallGroup> profile = message.response.groups;
                // Only the first profile entry is shown; an empty or missing list shows nothing.
                if (profile != null && !profile.isEmpty()) showGroup(profile.get(0));
                break;
            default:
                // a lookup list: pick one value, or "Any" to search all
                final List<SmallGroup> choices = items != null ? items : new ArrayList<SmallGroup>();
                // Slot 0 is reserved for "Any", so every other entry sits one place after its
                // choice: with 3 choices there are 4 names, and tapping name 2 stores
                // choices.get(1).
                String[] names = new String[choices.size() + 1];
                names[0] = "Any";
                for (int i = 0; i < choices.size(); i++) names[i + 1] = choices.get(i).name;
                new AlertDialog.Builder(this)
                        .setTitle(QUERY_NAMES[Arrays.asList(QUERY_TYPES).indexOf(type)])
                        .setItems(names, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (which == 0) {
                                    // Choosing "Any" removes the key, so the search no longer
                                    // filters on this lookup.
                                    descriptor.map.remove(type);
                                } else {
                                    descriptor.map.put(type, choices.get(which - 1));
                                }
                                showQueries();
                            }
                        }).show();
        }
    }

    private void showGroup(SmallGroup group) {
        StringBuilder b = new StringBuilder();
        append(b, group.description);
        append(b, group.group_type_name);
        append(b, group.area_name);
        // The day and time share one line, added only when at least one is known; a missing half
        // becomes an empty string, and the surrounding space is trimmed by append.
        if (group.meet_day_name != null || group.meet_time_name != null) {
            append(b, (group.meet_day_name != null ? group.meet_day_name : "") + " " + (group.meet_time_name != null ? group.meet_time_name : ""));
        }
        append(b, group.owner_name);
        append(b, group.owner_email_primary);
        new AlertDialog.Builder(this).setTitle(group.name).setMessage(b.toString().trim())
                .setPositiveButton("OK", null).show();
    }

    private static void append(StringBuilder b, String line) {
        // Null or blank fields are skipped, and each kept line is trimmed; the trailing newline is
        // removed by the trim in showGroup.
        if (line != null && line.trim().length() > 0) b.append(line.trim()).append("\n");
    }
}
