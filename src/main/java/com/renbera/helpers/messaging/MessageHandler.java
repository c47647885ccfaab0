package com.renbera.helpers.messaging;

import android.Manifest;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingClient;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.messaging.RemoteMessage;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

/**
 * Handles processing of Geofence-based notifications
 */
public class MessageHandler {

    private final String TAG = MessageHandler.class.getSimpleName();

    private PendingIntent geofencePendingIntent;

    private GeofencingClient geofencingClient;

    private List<Geofence> geofenceList = new ArrayList<>();

    private Message message;
    private Context context;

    /**
     * Leaves context, message and geofencingClient unset; process() and execute() need the Context
     * constructor.
     */
    public MessageHandler() {}

    public MessageHandler(Context context) {
        this.context = context;
        message = new Message();
        geofencingClient = LocationServices.getGeofencingClient(this.context);
    }

    /**
     * Processes message payload sent from Google's FCM servers
     * @param remoteMessage
     * @return
     */
    public MessageHandler process(RemoteMessage remoteMessage) {
        // Parses into the same Message each time, so values from an earlier payload persist when a
        // later one omits them.
        message.parse(remoteMessage.getData());
        return this;
    }

    public void execute() {

        // The request built later sends the whole list, so earlier entries must not carry over
        // between calls.
        geofenceList.clear(); // not be sent duplicates

        // check if the message is non-empty, and isn't silent
        if (message.getId() != null
                && message.getMessage() != null
                && !message.isSilent()) {

            // Geo messages are never shown here; they are handed to the geofencing service
            // instead.
            if (message.isGeoTargeted()) {

                // Only register the geofence if the message window hasn't ended yet.
                // `DateTime` object updates on instantiation, so we'll do the timing directly
                if (message.getEnd().getMillis() > DateTime.now().getMillis()) {

                    // Expiration is the milliseconds left until the window end, e.g. an end 90000
                    // ms ahead gives 90000. The check above keeps it positive, apart from time
                    // passing between the two clock reads.
                    geofenceList.add(new Geofence.Builder()
                            // Set the request ID of the geofence. This is a string to identify this
                            // geofence.
                            .setRequestId(message.getId())

                            // Set the transition type of interest. Alerts are only generated for these
                            // transition.
                            .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER)

                            // Set the circular region of this geofence.
                            .setCircularRegion(
                                    message.getLat(),
                                    message.getLng(),
                                    (float) message.getRadius()
                            )

                            // Set the expiration duration of the geofence. This geofence gets
                            // automatically
                            // removed after this period of time.
                            .setExpirationDuration(message.getEnd().getMillis()-DateTime.now().getMillis())

                            // Create the geofence.
                            .build());

                    // we'll immediately add the geofence
                    this.createGeofenceForMessage();
                }
            } else {

                // Send notification immediately
                if (message.getModuleId() != null) {
                    // Non-geo messages are posted right away; the module id, when present, is
                    // added to the notification's intent.
                    new Notification(context, message.getMessage(), message.getId(), message.getModuleId());
                } else {
                    new Notification(context, message.getMessage(), message.getId());
                }
            }
        }
    }

    /**
     * Builds Geofence object from geofence-coordinates on the {@link Message} model
     */
    private void createGeofenceForMessage() {

        // Only geo-targeted messages have a parsed end time, which is dereferenced below.
        if (
                this.message != null
                && message.isGeoTargeted()
        ) {

            // Build geofence from set coordinates
            Geofence geofence = new Geofence.Builder()
                    .setRequestId(message.getId())
                    .setCircularRegion(
                            this.message.getLat(),
                            this.message.getLng(),
                            (float) this.message.getRadius()
                    )
                    .setExpirationDuration(this.message.getEnd().getMillis()-DateTime.now().getMillis())
                    .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER)
                    .build();

            geofenceList.add(geofence);

            // Without fine location permission the geofence is not registered, and nothing retries
            // it later.
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) ==
                    PackageManager.PERMISSION_GRANTED) {

                // Add geofences to the location manager
                geofencingClient
                        .addGeofences(this.getGeofencingRequest(), this.getGeofencePendingIntent())
                        .addOnSuccessListener(new OnSuccessListener<Void>() {
                            @Override
                            public void onSuccess(Void aVoid) {
                                Log.d(TAG, "Added geofence successfully");
                            }
                        })
                        .addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(@NonNull Exception e) {
                                Log.w(TAG, "ERROR Could not add geofence: " + e.getMessage());
                            }
                        });
            } else {
                Log.d(TAG, "Skipped Adding geofences due to no permission");
            }

        }
    }

    /**
     * Builder for location tracking manager
     * @return GeofencingRequest
     */
    private GeofencingRequest getGeofencingRequest() {
        GeofencingRequest.Builder builder = new GeofencingRequest.Builder();

        // The INITIAL_TRIGGER_ENTER flag indicates that geofencing service should trigger a
        // GEOFENCE_TRANSITION_ENTER notification when the geofence is added and if the device
        // is already inside that geofence.
        builder.setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_ENTER);

        // Add the geofences to be monitored by geofencing service.
        builder.addGeofences(geofenceList);

        // Return a GeofencingRequest.
        return builder.build();
    }

    /**
     * Builds listener for location tracking
     * @return PendingIntent for listener
     */
    private PendingIntent getGeofencePendingIntent() {

        // Saved first, with a synchronous commit, so the data is on disk before the geofence can
        // fire.
        this.saveMessageToSharedPrefs();

        // Each message has a request code of its own, so each geofence keeps its own
        // PendingIntent and extras.
        Intent intent = new Intent(this.context, GeofenceBroadcastReceiver.class);
        // don't trust the broadcaster to keep the context, so pass the message along
        intent.putExtra(Notification.NOTIFICATION_ID, message.getId());
        intent.putExtra(Notification.NOTIFICATION_MESSAGE, message.getMessage());
        // getStart() is non-null here because only geo-targeted messages reach this path.
        intent.putExtra(Notification.NOTIFICATION_START, message.getStart().toString());
        intent.putExtra(Notification.NOTIFICATION_END, message.getEnd().toString());

        // The module id is optional; the intent simply lacks that extra when it is absent.
        if (message.getModuleId() != null) {
            intent.putExtra(Notification.NOTIFICATION_MODULE_ID, message.getModuleId());
        }

        // We use FLAG_UPDATE_CURRENT so that we get the same pending intent back when calling
        // addGeofences() and removeGeofences().
        geofencePendingIntent = PendingIntent.getBroadcast(this.context, message.getId().hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);

        return geofencePendingIntent;
    }

    /**
     * Saves message to SharePreferences, in the event it can't be attached to direct to Pending Intent
     */
    private void saveMessageToSharedPrefs() {
        // Save message to SharedPreferences
        SharedPreferences preferences = this.context.getSharedPreferences("default", Context.MODE_PRIVATE);
        // Only one message is kept: each save overwrites the same keys in the "default" file. The
        // module id is not saved.
        SharedPreferences.Editor editor = preferences.edit();

        editor.putString(Notification.NOTIFICATION_ID, message.getId());
        editor.putString(Notification.NOTIFICATION_MESSAGE, message.getMessage());
        editor.putString(Notification.NOTIFICATION_START, message.getStart().toString());
        editor.putString(Notification.NOTIFICATION_END, message.getEnd().toString());

        // note that commit() is synchronous, so make sure to wait
        editor.commit();
    }

}
