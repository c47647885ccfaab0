/*
 * Fetches the app's messages for the end user on a background task, then filters and shows them on
 * the main thread. showNotifications rebuilds everything shown from the retrieved messages and the
 * two preference sets: the list, the unread count, the badge, the app-wide unread flag and the
 * adapter. Opening a message adds its id to the read set and redraws. Deleting adds the id to the
 * deleted set, removes the message from the list and redraws. The fetch starts in onCreateView, so
 * the inbox reloads each time the view is recreated.
 */
package com.renbera.modules.notifications;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.renbera.configuration.ConfigurationManager;
import com.renbera.general.Aware3Application;
import com.renbera.general.CommonUtilities;
import com.renbera.general.Constants;
import com.renbera.general.R;
import com.renbera.general.api.model.EndUser;
import com.renbera.helpers.ModuleHeaderFragment;
import com.renbera.modules.appsearch.AppObject;
import com.renbera.modules.notifications.model.Notification;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * The inbox: the app's messages for this end user from api/push/retrieve, without the deleted
 * ones. Opening a message marks it read, deleting it hides it; both are kept in the
 * Aware3Application.NOTIFICATION_* preference sets that Main reads for the unread mark.
 */
public class NotificationsFragment extends ModuleHeaderFragment {

    /** Set by the listing home: shows the number of unread messages on its tab. */
    public TextView notificationsBadge;

    /**
     * Holds the shown messages in the order retrieved. Click positions index into it, so it must
     * match the adapter. It is final because each adapter is built on this same list object.
     */
    private final ArrayList<Notification> notifications = new ArrayList<Notification>();
    private ListView listView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.notifications_fragment, container, false);
        moduleHeaderImageView = (ImageView) v.findViewById(R.id.notifications_header_image);
        layoutModuleHeader();

        listView = (ListView) v.findViewById(R.id.notifications_list);
        // The empty view is shown while no adapter is set and whenever the filtered list is empty.
        listView.setEmptyView(v.findViewById(R.id.notifications_empty));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openNotification(notifications.get(position));
            }
        });

        // Without a profile the id stays null, and the request is made for the app alone, without
        // the user part of the path.
        String endUserId = null;
        Aware3Application app = (Aware3Application) getActivity().getApplication();
        EndUser profile = app.getProfile();
        if (profile != null) {
            endUserId = profile.getEndUserId();
        }
        // AsyncTask runs the download off the main thread and hands the result to onPostExecute on
        // the main thread.
        new NotificationsRetriever(app.getCurrentApp(), endUserId).execute();
        return v;
    }

    /**
     * A set that was never stored comes back empty, never null.
     */
    private Set<String> storedSet(String prefName, String key) {
        SharedPreferences pref = getContext().getSharedPreferences(prefName, Context.MODE_PRIVATE);
        // The stored set must not be changed in place, so a copy is handed out.
        return new HashSet<String>(pref.getStringSet(key, new HashSet<String>()));
    }

    /**
     * Read-copy-write: the stored set is replaced by the copy plus the id. A duplicate id leaves
     * the set unchanged. apply writes in the background, but later reads in this process already
     * see the new set.
     */
    private void addToSet(String prefName, String key, String id) {
        Set<String> ids = storedSet(prefName, key);
        ids.add(id);
        getContext().getSharedPreferences(prefName, Context.MODE_PRIVATE).edit().putStringSet(key, ids).apply();
    }

    private void openNotification(final Notification notification) {
        // The message is marked read before the dialog opens, and the list is redrawn, so the row
        // loses its bold and the unread count drops at once.
        addToSet(Aware3Application.NOTIFICATION_SHARED_PREF, Aware3Application.NOTIFICATION_READ_MESSAGES,
                notification.getNotificationId());
        // Passing the shown list itself works because showNotifications copies the kept items into
        // a new list before it clears this one.
        showNotifications(notifications);

        new AlertDialog.Builder(getContext())
                .setMessage(notification.getMessage())
                .setCancelable(true)
                .setPositiveButton("Close", null)
                .setNegativeButton("Delete", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // The id goes into the deleted set so that later fetches leave the message
                        // out. The message is also removed from the current list right away.
                        addToSet(Aware3Application.NOTIFICATION_DELETED_PREF, Aware3Application.NOTIFICATION_DELETED_MESSAGES,
                                notification.getNotificationId());
                        notifications.remove(notification);
                        showNotifications(notifications);
                    }
                })
                .create().show();
    }

    private void showNotifications(ArrayList<Notification> retrieved) {
        Set<String> deleted = storedSet(Aware3Application.NOTIFICATION_DELETED_PREF, Aware3Application.NOTIFICATION_DELETED_MESSAGES);
        final Set<String> read = storedSet(Aware3Application.NOTIFICATION_SHARED_PREF, Aware3Application.NOTIFICATION_READ_MESSAGES);
        ArrayList<Notification> shown = new ArrayList<Notification>();
        // Only messages that survive the deleted filter are counted. Example: ids a, b, c with b
        // deleted and a read give two rows and an unread count of 1.
        int unread = 0;
        for (Notification notification : retrieved) {
            if (!deleted.contains(notification.getNotificationId())) {
                shown.add(notification);
                if (!read.contains(notification.getNotificationId())) {
                    unread++;
                }
            }
        }
        notifications.clear();
        notifications.addAll(shown);
        // Publishes to the configuration whether any shown message is unread.
        ConfigurationManager.getInstance(getContext()).setHasUnreadNotifications(unread > 0);
        if (notificationsBadge != null) {
            notificationsBadge.setText(String.valueOf(unread));
            // GONE removes the badge when nothing is unread, whereas the chat badge keeps its
            // space with INVISIBLE.
            notificationsBadge.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
        }

        // A new adapter is built on every call and captures the current read set. Rows are bold or
        // normal from that snapshot, so a later change to the preference needs another call to
        // show.
        listView.setAdapter(new ArrayAdapter<Notification>(getContext(), R.layout.notifications_list_item, notifications) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = convertView;
                if (row == null) {
                    row = LayoutInflater.from(getContext()).inflate(R.layout.notifications_list_item, parent, false);
                }
                Notification notification = getItem(position);
                TextView text = (TextView) row.findViewById(R.id.notification_message);
                text.setText(notification.getMessage());
                // Unread messages show in bold.
                text.setTypeface(null, read.contains(notification.getNotificationId()) ? Typeface.NORMAL : Typeface.BOLD);
                return row;
            }
        });
    }

    private class NotificationsRetriever extends AsyncTask<Void, Void, ArrayList<Notification>> {
        String url;

        NotificationsRetriever(AppObject app, String endUserId) {
            // With no app or app id the url stays null. new URL then throws in doInBackground, the
            // error is logged and an empty list is shown.
            if (app != null && app.getAppId() != null) {
                // The path is appended straight onto the base URL: "api/push/retrieve/{appId}",
                // then "/{endUserId}" when the user is known.
                url = Constants.getBaseUrl(getContext()) + "api/push/retrieve/" + app.getAppId();
                if (endUserId != null) {
                    url = url + "/" + endUserId;
                }
            }
        }

        @Override
        protected ArrayList<Notification> doInBackground(Void... params) {
            ArrayList<Notification> parsed = new ArrayList<Notification>();
            try {
                URLConnection connection = new URL(url).openConnection();
                // Ten-second limits on connecting and on each read stop a stalled server from
                // holding the task indefinitely.
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                // The whole body is read as UTF-8 before parsing. The line breaks added back are
                // whitespace, which JSON ignores.
                BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
                StringBuilder sb = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    sb.append(line).append("\n");
                }
                // Expects an object with an "items" array. A missing array yields no messages
                // rather than an error.
                JSONArray items = new JSONObject(sb.toString()).optJSONArray("items");
                for (int i = 0; items != null && i < items.length(); i++) {
                    Notification notification = new Notification();
                    notification.buildFromJson(items.getJSONObject(i));
                    parsed.add(notification);
                }
            } catch (Exception e) {
                // Any failure, network or JSON, is logged, and whatever was parsed before it is
                // still returned. A bad item midway through therefore keeps the earlier ones.
                CommonUtilities.logException(getContext(), e);
            }
            return parsed;
        }

        @Override
        protected void onPostExecute(ArrayList<Notification> result) {
            // The fragment may have been detached during the download; without this check,
            // getContext inside showNotifications would be null.
            if (isAdded()) {
                showNotifications(result);
            }
        }
    }
}
