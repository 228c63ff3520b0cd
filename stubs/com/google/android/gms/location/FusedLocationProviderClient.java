// Stand-in for Google Play services' FusedLocationProviderClient (no Play services under Robolectric): answers from and listens to Android's LocationManager.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class FusedLocationProviderClient {
    // Listeners live with the process, so a callback can be removed through any client.
    private static final Map<LocationCallback, LocationListener> listeners = new HashMap<>();

    private final LocationManager locationManager;

    FusedLocationProviderClient(Context context) {
        locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    /** The newest fix any provider knows; a null result when there is none. */
    public Task<Location> getLastLocation() {
        try {
            Location newest = null;
            for (String provider : locationManager.getAllProviders()) {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null && (newest == null
                        || location.getElapsedRealtimeNanos() > newest.getElapsedRealtimeNanos())) {
                    newest = location;
                }
            }
            return Tasks.forResult(newest);
        } catch (SecurityException e) {
            return Tasks.forException(e);
        }
    }

    public Task<Void> requestLocationUpdates(LocationRequest request, final LocationCallback callback, Looper looper) {
        try {
            LocationListener listener = location -> callback.onLocationResult(
                    new LocationResult(Collections.singletonList(location)));
            synchronized (listeners) {
                LocationListener old = listeners.put(callback, listener);
                if (old != null) {
                    locationManager.removeUpdates(old);
                }
            }
            locationManager.requestLocationUpdates(providerFor(request.getPriority()), request.getIntervalMillis(), 0f,
                    listener, looper);
            return Tasks.forResult(null);
        } catch (RuntimeException e) {
            synchronized (listeners) {
                listeners.remove(callback);
            }
            return Tasks.forException(e);
        }
    }

    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        LocationListener listener;
        synchronized (listeners) {
            listener = listeners.remove(callback);
        }
        if (listener != null) {
            locationManager.removeUpdates(listener);
        }
        return Tasks.forResult(null);
    }

    private String providerFor(int priority) {
        String provider;
        if (priority == Priority.PRIORITY_HIGH_ACCURACY) {
            provider = LocationManager.GPS_PROVIDER;
        } else if (priority == Priority.PRIORITY_PASSIVE) {
            provider = LocationManager.PASSIVE_PROVIDER;
        } else {
            provider = LocationManager.NETWORK_PROVIDER;
        }
        return locationManager.getAllProviders().contains(provider) ? provider : LocationManager.PASSIVE_PROVIDER;
    }
}
