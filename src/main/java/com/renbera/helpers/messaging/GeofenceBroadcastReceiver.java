package com.renbera.helpers.messaging;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingEvent;

import org.joda.time.DateTime;

/**
 * Receives the geofence transitions registered by MessageHandler. On entering the area of a
 * message inside its time window, the message is shown as a notification. The message comes from
 * the intent, or else from the copy MessageHandler saved in the "default" preferences.
 */
public class GeofenceBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        GeofencingEvent event = GeofencingEvent.fromIntent(intent);
        if (event == null || event.hasError()
                || event.getGeofenceTransition() != Geofence.GEOFENCE_TRANSITION_ENTER) {
            return;
        }
        SharedPreferences preferences = context.getSharedPreferences("default", Context.MODE_PRIVATE);
        String id = read(intent, preferences, Notification.NOTIFICATION_ID);
        String message = read(intent, preferences, Notification.NOTIFICATION_MESSAGE);
        String start = read(intent, preferences, Notification.NOTIFICATION_START);
        String end = read(intent, preferences, Notification.NOTIFICATION_END);
        String moduleId = intent.getStringExtra(Notification.NOTIFICATION_MODULE_ID);
        if (id == null || message == null || start == null || end == null
                || DateTime.parse(start).isAfterNow() || DateTime.parse(end).isBeforeNow()) {
            return;
        }
        if (moduleId != null) {
            new Notification(context, message, id, moduleId);
        } else {
            new Notification(context, message, id);
        }
    }

    private static String read(Intent intent, SharedPreferences preferences, String key) {
        String value = intent.getStringExtra(key);
        return value != null ? value : preferences.getString(key, null);
    }
}
