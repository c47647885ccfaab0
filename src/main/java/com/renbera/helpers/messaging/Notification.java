/*
 * Shows a status-bar notification as soon as it is constructed: both constructors call init, then
 * build and post the notification. init makes sure the default channel exists and captures the
 * title and timestamp. The builder method then creates an intent for Main that carries the message
 * extras, wraps it in a PendingIntent and posts it. The four-argument constructor also adds the
 * module id extra.
 */
package com.renbera.helpers.messaging;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.renbera.general.Main;
import com.renbera.general.R;

/**
 * Creates and broadcasts notifications
 */

public class Notification {

    /**
     * These keys name the intent extras here and in MessageHandler's geofence intent and saved
     * preferences, so renaming one affects every place they are used.
     */
    public static final String NOTIFICATION_ID = "notification_id";
    public static final String NOTIFICATION_MESSAGE = "notification_message";
    public static final String NOTIFICATION_START = "notification_start";
    public static final String NOTIFICATION_END = "notification_end";
    public static final String NOTIFICATION_MODULE_ID = "notification_module_id";

    private NotificationManager notificationManager;
    private Context context;
    private String message;
    private String message_id;
    private String title;
    private long when;
    private static int ICON = R.drawable.app_icon;
    private String module_id;

    /**
     * Creating the channel on every notification is harmless, because the platform keeps an
     * existing channel with the same id rather than creating a duplicate.
     */
    private final static String DEFAULT_CHANNEL_ID = "notification-channel";
    private final static String DEFAULT_CHANNEL_NAME = "Notifications";

    public Notification(Context context, String message, String message_id) {
        this.init(context, message, message_id);
        this.messageOnly();
    }

    public Notification(Context context, String message, String message_id, String module_id) {
        this.init(context, message, message_id);
        this.module_id = module_id;
        this.messageAndModule();
    }

    /**
     * Initialize variables for building notification
     * @param context
     * @param message
     * @param message_id
     */
    private void init(Context context, String message, String message_id) {

        this.context = context;
        this.message = message;
        this.message_id = message_id;

        this.notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        // Channels exist only from API 26, where a notification without a valid channel is not
        // shown. Older versions skip this step.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            NotificationChannel defaultChannel = new NotificationChannel(DEFAULT_CHANNEL_ID,
                    DEFAULT_CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);

            if(notificationManager != null) {
                notificationManager.createNotificationChannel(defaultChannel);
            }
        }

        // The title is always the app name; only the body text comes from the message.
        this.title = context.getString(R.string.app_name);
        // The timestamp is the construction time, not the time the push was sent.
        this.when = System.currentTimeMillis();
    }

    /**
     * Build and show a notification carrying only the message
     */
    private void messageOnly() {

        // The action is set to the current milliseconds so that each intent differs in its action.
        // Without this, getActivity with request code 0 and no flags would return the earlier
        // PendingIntent with its old extras.
        Intent notificationIntent = new Intent().setClass(this.context, Main.class);
                notificationIntent
                .setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .setAction(Long.toString(System.currentTimeMillis())) // Ensure PendingIntent will appear unique
                .putExtra(Notification.NOTIFICATION_ID, message_id)
                .putExtra(Notification.NOTIFICATION_MESSAGE, message);

        PendingIntent contentIntent = PendingIntent.getActivity(this.context,
                0, notificationIntent,
                0);
        // The builder is given the channel id so the notification is posted into the channel
        // created in init.
        NotificationCompat.Builder notificationCompat = new NotificationCompat.Builder(context, DEFAULT_CHANNEL_ID);
        notificationCompat.setWhen(when)
                .setAutoCancel(true)
                .setTicker(message)
                .setContentTitle(title)
                .setContentText(message)
                .setSmallIcon(ICON)
                .setContentIntent(contentIntent)
                .setOngoing(false);
        // Every notification is posted with id 0, so each new one replaces the notification shown
        // before it.
        this.notificationManager.notify(0, notificationCompat.build());
    }

    /**
     * Build and show a notification carrying the message and the module to open
     */
    private void messageAndModule() {

        Intent notificationIntent = new Intent().setClass(this.context, Main.class);
        // The order of the builder calls does not matter. As in messageOnly, the time-based action
        // is what keeps each PendingIntent's extras separate.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .putExtra(Notification.NOTIFICATION_ID, message_id)
                .putExtra(Notification.NOTIFICATION_MESSAGE, message)
                .putExtra(Notification.NOTIFICATION_MODULE_ID, module_id)
                .setAction(Long.toString(System.currentTimeMillis())); // Ensure PendingIntent will appear unique

        PendingIntent contentIntent = PendingIntent.getActivity(this.context,
                0, notificationIntent,
                0);
        NotificationCompat.Builder notificationCompat = new NotificationCompat.Builder(context, DEFAULT_CHANNEL_ID);
        notificationCompat.setWhen(when)
                .setAutoCancel(true)
                .setTicker(message)
                .setContentTitle(title)
                .setContentText(message)
                .setSmallIcon(ICON)
                .setContentIntent(contentIntent)
                .setOngoing(false);

        // Id 0 is shared with messageOnly, so a module notification also replaces any notification
        // still showing from this class.
        this.notificationManager.notify(0, notificationCompat.build());
    }

}
