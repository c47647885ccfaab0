// Stand-in for the Firebase Realtime Database client (com.google.firebase:firebase-database), which no
// registry here serves. The database is one tree held in memory for the process, so that the app's
// reads, writes and listeners work as against the server. When the system property firebase.seed
// names a JSON file, the tree starts with its content (so that other users' data can exist); a run
// that names another file gets a fresh tree from it.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FirebaseDatabase {
    /** The system property that names the JSON file the tree starts with. */
    public static final String SEED_PROPERTY = "firebase.seed";

    private static FirebaseDatabase sInstance;

    private final String mSeed;
    private final HashMap<String, Object> mRoot = new HashMap<String, Object>();
    private final List<Registration> mRegistrations = new ArrayList<Registration>();

    private FirebaseDatabase(String seed) {
        mSeed = seed;
        HashMap<String, Object> content = readSeed(seed);
        if (content != null) {
            mRoot.putAll(content);
        }
    }

    /** The database of the seed file that the system property names now (a fresh tree for a new one). */
    public static synchronized FirebaseDatabase getInstance() {
        String seed = System.getProperty(SEED_PROPERTY);
        if (sInstance == null || !(seed == null ? sInstance.mSeed == null : seed.equals(sInstance.mSeed))) {
            sInstance = new FirebaseDatabase(seed);
        }
        return sInstance;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, path);
    }

    /**
     * Any key is accepted here, unlike Firebase, which throws a DatabaseException for a path
     * holding '.', '#', '$', '[' or ']'.
     */
    static String normalize(String path) {
        StringBuilder normalized = new StringBuilder();
        for (String key : path.split("/")) {
            if (!key.isEmpty()) {
                normalized.append(normalized.length() == 0 ? "" : "/").append(key);
            }
        }
        return normalized.toString();
    }

    private static String[] keys(String path) {
        return path.isEmpty() ? new String[0] : path.split("/");
    }

    /** A copy of the value at path, or null when there is none. */
    synchronized Object read(String path) {
        Object node = mRoot;
        for (String key : keys(path)) {
            if (!(node instanceof Map)) {
                return null;
            }
            node = ((Map<?, ?>) node).get(key);
        }
        return copy(node);
    }

    void write(String path, Object value) {
        synchronized (this) {
            List<Object> before = new ArrayList<Object>();
            for (Registration registration : mRegistrations) {
                before.add(read(registration.mPath));
            }
            Object converted = toTree(value, System.currentTimeMillis());
            String[] keys = keys(path);
            if (keys.length == 0) {
                mRoot.clear();
                if (converted instanceof Map) {
                    putAll(mRoot, (Map<?, ?>) converted);
                }
            } else {
                put(mRoot, keys, 0, converted);
            }
            for (int i = 0; i < mRegistrations.size(); i++) {
                Registration registration = mRegistrations.get(i);
                Object after = read(registration.mPath);
                if (after == null ? before.get(i) != null : !after.equals(before.get(i))) {
                    registration.deliver(after);
                }
            }
        }
    }

    /** Sets keys[i..] under node to value; null removes it, and maps left empty go with it. */
    private static void put(HashMap<String, Object> node, String[] keys, int i, Object value) {
        if (i == keys.length - 1) {
            if (value == null) {
                node.remove(keys[i]);
            } else {
                node.put(keys[i], value);
            }
            return;
        }
        Object child = node.get(keys[i]);
        if (!(child instanceof HashMap)) {
            if (value == null) {
                return;
            }
            child = new HashMap<String, Object>();
            node.put(keys[i], child);
        }
        @SuppressWarnings("unchecked")
        HashMap<String, Object> childMap = (HashMap<String, Object>) child;
        put(childMap, keys, i + 1, value);
        if (childMap.isEmpty()) {
            node.remove(keys[i]);
        }
    }

    @SuppressWarnings("unchecked")
    private static void putAll(HashMap<String, Object> node, Map<?, ?> map) {
        node.putAll((Map<String, Object>) map);
    }

    /**
     * The value as the tree keeps it: maps become HashMaps without null or empty children, whole
     * numbers Longs, other numbers Doubles, and ServerValue.TIMESTAMP the time of the write.
     */
    private static Object toTree(Object value, long now) {
        if (value instanceof Map) {
            Map<?, ?> map = (Map<?, ?>) value;
            if (map.equals(ServerValue.TIMESTAMP)) {
                return now;
            }
            HashMap<String, Object> node = new HashMap<String, Object>();
            for (Map.Entry<?, ?> entry : map.entrySet()) {
                Object child = toTree(entry.getValue(), now);
                if (child != null) {
                    node.put(String.valueOf(entry.getKey()), child);
                }
            }
            return node.isEmpty() ? null : node;
        }
        // A list is kept as a list here, null items included, unlike Firebase, which stores a list
        // as children keyed 0, 1, 2 and so on, and drops null items.
        if (value instanceof List) {
            List<Object> list = new ArrayList<Object>();
            for (Object item : (List<?>) value) {
                list.add(toTree(item, now));
            }
            return list.isEmpty() ? null : list;
        }
        if (value instanceof Integer || value instanceof Long || value instanceof Short || value instanceof Byte) {
            return ((Number) value).longValue();
        }
        // A whole value such as 2.0 stays a Double here, whereas Firebase hands it back as the
        // Long 2.
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        // Any other object is stored as it is, unlike Firebase, which turns a plain Java object
        // into a map of its bean properties and throws for a type it can't map.
        return value;
    }

    private static Object copy(Object value) {
        if (value instanceof Map) {
            HashMap<String, Object> node = new HashMap<String, Object>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                node.put((String) entry.getKey(), copy(entry.getValue()));
            }
            return node;
        }
        if (value instanceof List) {
            List<Object> list = new ArrayList<Object>();
            for (Object item : (List<?>) value) {
                list.add(copy(item));
            }
            return list;
        }
        return value;
    }

    synchronized void addListener(String path, ValueEventListener listener, boolean once) {
        Registration registration = new Registration(path, listener, once);
        if (!once) {
            mRegistrations.add(registration);
        }
        registration.deliver(read(path));
    }

    synchronized void removeListener(String path, ValueEventListener listener) {
        for (Iterator<Registration> it = mRegistrations.iterator(); it.hasNext(); ) {
            Registration registration = it.next();
            if (registration.mListener == listener && registration.mPath.equals(path)) {
                it.remove();
            }
        }
    }

    private synchronized boolean isRegistered(Registration registration) {
        return mRegistrations.contains(registration);
    }

    /** A listener on a location; each event hands over the value of its time on the main looper. */
    private class Registration {
        final String mPath;
        final ValueEventListener mListener;
        final boolean mOnce;

        Registration(String path, ValueEventListener listener, boolean once) {
            mPath = path;
            mListener = listener;
            mOnce = once;
        }

        void deliver(Object value) {
            final DataSnapshot snapshot = new DataSnapshot(value);
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (mOnce || isRegistered(Registration.this)) {
                        mListener.onDataChange(snapshot);
                    }
                }
            });
        }
    }

    private static HashMap<String, Object> readSeed(String file) {
        if (file == null || file.isEmpty()) {
            return null;
        }
        try {
            String json = new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8);
            @SuppressWarnings("unchecked")
            HashMap<String, Object> seed = (HashMap<String, Object>) fromJson(new JSONObject(json));
            return seed;
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("Can't read the database seed " + file, e);
        }
    }

    private static Object fromJson(Object json) throws JSONException {
        if (json instanceof JSONObject) {
            JSONObject object = (JSONObject) json;
            HashMap<String, Object> node = new HashMap<String, Object>();
            for (Iterator<String> it = object.keys(); it.hasNext(); ) {
                String key = it.next();
                Object child = fromJson(object.get(key));
                if (child != null) {
                    node.put(key, child);
                }
            }
            return node;
        }
        if (json instanceof JSONArray) {
            JSONArray array = (JSONArray) json;
            List<Object> list = new ArrayList<Object>();
            for (int i = 0; i < array.length(); i++) {
                list.add(fromJson(array.get(i)));
            }
            return list;
        }
        if (json == JSONObject.NULL) {
            return null;
        }
        return toTree(json, 0);
    }
}
