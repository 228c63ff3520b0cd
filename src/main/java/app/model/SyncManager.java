package app.model;

import com.lornevex.android.apps.liferingwatch.jv.LifeRingApplication;
import com.lornevex.android.apps.liferingwatch.jv.utils.AppConstants;

/**
 * Follows the own unit's SYNC track status: a sync starts when the status is set to SYNC
 * (LifeRingApplication.setTrackStatus) and is complete once the status has left SYNC. The
 * periodic check calls sync() every tick and updates the tracks only while no sync runs.
 */
public class SyncManager {

    private boolean running;
    private boolean synced;

    /**
     * Returns true while a sync is in progress; the first call after the status has left SYNC
     * ends the sync and marks the unit as synced.
     */
    public synchronized boolean sync() {
        LifeRingApplication app = LifeRingApplication.getInstance();
        boolean inSync = app != null && app.getNavigationMode() == AppConstants.TrackStatus.SYNC;
        if (inSync) {
            running = true;
        } else if (running) {
            running = false;
            synced = true;
        }
        return running;
    }

    public synchronized boolean isRunning() {
        return running;
    }

    public synchronized boolean isSyncing() {
        return running;
    }

    /**
     * True once a sync has completed.
     */
    public synchronized boolean isSynced() {
        return synced;
    }
}
