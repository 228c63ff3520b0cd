package com.lornevex.android.apps.liferingwatch.jv;

/**
 * The map display state the tracks report to (LifeRingApplication.getDisplayManager): a pending
 * alert flag (a failed acknowledgement), the display marker of the last alerted track, and a
 * refresh request for the next map update.
 */
public class DisplayManager {

    public boolean alertPending = false;

    private char marker = ' ';
    private Object markerTarget;

    /** Sets the display marker ('F' = cleared back to the default) and the object it marks (may be null). */
    public void setMarker(char marker, Object target) {
        this.marker = marker;
        this.markerTarget = target;
    }

    public char getMarker() {
        return marker;
    }

    public Object getMarkerTarget() {
        return markerTarget;
    }

    /** Asks for a map refresh on the next map update. */
    public void refresh() {
        LifeRingApplication app = LifeRingApplication.getInstance();
        if (app != null) {
            app.mapRefreshNeeded = true;
        }
    }
}
