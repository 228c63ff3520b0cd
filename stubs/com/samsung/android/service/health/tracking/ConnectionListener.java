// Stand-in for the Samsung Health tracking SDK's ConnectionListener (the SDK ships only from Samsung's site).
package com.samsung.android.service.health.tracking;

/** Told how the connection to the tracking service went (TrackerServiceConnector, HealthTrackingService). */
public interface ConnectionListener {
    void onConnectionSuccess();

    void onConnectionEnded();

    void onConnectionFailed(HealthTrackerException e);
}
