package com.renbera.modules.chat;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.renbera.general.Aware3Application;
import com.renbera.general.CoreActivity;
import com.renbera.general.api.model.EndUser;
import com.renbera.modules.appsearch.AppObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the app's chat channels from the Firebase database, beside the records Main writes:
 * channels under apps/{appId}/channels/{channelId} ("title"), their messages under
 * apps/{appId}/messages/{channelId}/{key} ("user", "name", "text", "timestamp"), and the time of
 * the user's last visit of each channel under user_history/{uid}/channels/{channelId}. A channel
 * is unread when another user wrote in it after that visit.
 */
public class ChatManager implements ChatRepository {

    private static ChatManager instance;

    /**
     * The screen in front, told to show or hide its unread indicator when channels change.
     */
    public CoreActivity currentActivity;

    /**
     * The listing's chat tab badge; it shows the number of unread channels.
     */
    public TextView chatBadge;

    /**
     * Called on the main thread after channels, messages or visits change.
     */
    public Runnable onChange;

    private Context context;
    private String uid;
    private String appId;
    private DatabaseReference appRef;
    private DatabaseReference visitsRef;
    private ValueEventListener appListener;
    private ValueEventListener visitsListener;
    private Map<String, Object> app = new HashMap<>();
    private Map<String, Object> visits = new HashMap<>();

    private ChatManager(Context context) {
        this.context = context;
    }

    public static synchronized ChatManager getInstance(Context context) {
        if (instance == null) {
            instance = new ChatManager(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Starts following the channels of the current app for the signed-in user (the Firebase user
     * id that Main stores on the profile). Without one there is nothing to follow.
     */
    public void refreshChannels() {
        clearChat();
        Aware3Application application = (Aware3Application) context;
        EndUser profile = application.getProfile();
        AppObject currentApp = application.getCurrentApp();
        if (profile == null || profile.getFireBaseUser() == null || currentApp == null) {
            return;
        }
        uid = profile.getFireBaseUser();
        appId = currentApp.getAppId();

        FirebaseDatabase database = FirebaseDatabase.getInstance();
        appRef = database.getReference("apps/" + appId);
        appListener = appRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                app = asMap(snapshot.getValue());
                changed();
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        visitsRef = database.getReference("user_history/" + uid + "/channels");
        visitsListener = visitsRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                visits = asMap(snapshot.getValue());
                changed();
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
    }

    /**
     * Stops following the channels and forgets them, e.g. after the profile is deleted.
     */
    public void clearChat() {
        if (appRef != null) {
            appRef.removeEventListener(appListener);
            visitsRef.removeEventListener(visitsListener);
        }
        appRef = null;
        visitsRef = null;
        uid = null;
        appId = null;
        app = new HashMap<>();
        visits = new HashMap<>();
        changed();
    }

    @Override
    public boolean hasUnread() {
        return unreadCount() > 0;
    }

    public int unreadCount() {
        int count = 0;
        for (String channelId : getChannelIds()) {
            if (isUnread(channelId)) {
                count++;
            }
        }
        return count;
    }

    /**
     * Channel ids, ordered by title.
     */
    public List<String> getChannelIds() {
        final Map<String, Object> channels = asMap(app.get("channels"));
        List<String> ids = new ArrayList<>(channels.keySet());
        Collections.sort(ids, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                return getChannelTitle(a).compareToIgnoreCase(getChannelTitle(b));
            }
        });
        return ids;
    }

    public String getChannelTitle(String channelId) {
        Object title = asMap(asMap(app.get("channels")).get(channelId)).get("title");
        return title != null ? title.toString() : "";
    }

    public boolean isUnread(String channelId) {
        long lastVisit = asLong(visits.get(channelId));
        for (Object m : asMap(asMap(app.get("messages")).get(channelId)).values()) {
            Map<String, Object> message = asMap(m);
            if (!String.valueOf(message.get("user")).equals(uid)
                    && asLong(message.get("timestamp")) > lastVisit) {
                return true;
            }
        }
        return false;
    }

    /**
     * The messages of one channel, oldest first.
     */
    public static List<Map<String, Object>> sortedMessages(Object channelMessages) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Object m : asMap(channelMessages).values()) {
            list.add(asMap(m));
        }
        Collections.sort(list, new Comparator<Map<String, Object>>() {
            @Override
            public int compare(Map<String, Object> a, Map<String, Object> b) {
                return Long.compare(asLong(a.get("timestamp")), asLong(b.get("timestamp")));
            }
        });
        return list;
    }

    public String getUid() {
        return uid;
    }

    /**
     * The reference of one channel's messages, or null when chat is not signed in.
     */
    public DatabaseReference messagesRef(String channelId) {
        return appRef == null ? null : appRef.child("messages").child(channelId);
    }

    /**
     * The reference holding the time of the user's last visit of a channel, or null.
     */
    public DatabaseReference visitRef(String channelId) {
        return visitsRef == null ? null : visitsRef.child(channelId);
    }

    private void changed() {
        int unread = unreadCount();
        if (chatBadge != null) {
            chatBadge.setText(String.valueOf(unread));
            chatBadge.setVisibility(unread > 0 ? View.VISIBLE : View.INVISIBLE);
        }
        if (currentActivity != null) {
            if (unread > 0) {
                currentActivity.showUnread();
            } else {
                currentActivity.hideUnread();
            }
        }
        if (onChange != null) {
            onChange.run();
        }
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> asMap(Object value) {
        return value instanceof Map ? (Map<String, Object>) value : new HashMap<String, Object>();
    }

    static long asLong(Object value) {
        return value instanceof Number ? ((Number) value).longValue() : 0;
    }
}
