package com.renbera;

import android.app.PendingIntent;
import android.content.Intent;
import android.location.Location;
import android.os.SystemClock;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingClient;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The device's part: Play services' geofencing. Keeps the geofences the app adds, by request id,
 * with the pending intent that each fires; moveTo() is the device arriving at a place.
 */
@Implements(value = GeofencingClient.class, isInAndroidSdk = false)
public class ShadowGeofencingClient {
    /** A geofence as it describes itself: centre, radius in metres and expiry (elapsed realtime, -1: never). */
    private static final Pattern CIRCLE = Pattern.compile(" (-?[\\d.]+), (-?[\\d.]+) ([\\d.]+)m, .*@(-?\\d+)\\]$");
    private static final Map<String, Object[]> GEOFENCES = new LinkedHashMap<>();

    @Implementation
    public Task<Void> addGeofences(GeofencingRequest request, PendingIntent intent) {
        for (Geofence geofence : request.getGeofences()) {
            GEOFENCES.put(geofence.getRequestId(), new Object[] {geofence, intent});
        }
        return Tasks.forResult(null);
    }

    @Resetter
    public static void reset() {
        GEOFENCES.clear();
    }

    /**
     * The device is now at (lat, lng): each unexpired geofence whose circle holds the point fires
     * its pending intent with an enter transition. Returns how many fired.
     */
    public static int moveTo(double lat, double lng) throws PendingIntent.CanceledException {
        int fired = 0;
        for (Object[] kept : GEOFENCES.values()) {
            Matcher circle = CIRCLE.matcher(kept[0].toString());
            if (!circle.find()) {
                continue;
            }
            long expiry = Long.parseLong(circle.group(4));
            float[] metres = new float[1];
            Location.distanceBetween(lat, lng, Double.parseDouble(circle.group(1)), Double.parseDouble(circle.group(2)), metres);
            if ((expiry < 0 || expiry > SystemClock.elapsedRealtime()) && metres[0] <= Double.parseDouble(circle.group(3))) {
                Location here = new Location("device");
                here.setLatitude(lat);
                here.setLongitude(lng);
                ((PendingIntent) kept[1]).send(AppHost.app(), 0, new Intent()
                        .putExtra("com.google.android.location.intent.extra.transition", Geofence.GEOFENCE_TRANSITION_ENTER)
                        .putExtra("com.google.android.location.intent.extra.triggering_location", here));
                fired++;
            }
        }
        return fired;
    }
}
