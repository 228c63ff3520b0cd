package app.model;

import com.lornevex.android.apps.liferingwatch.jv.LifeRingApplication;
import com.lornevex.android.apps.liferingwatch.jv.utils.AppConstants;

/**
 * A sync runs when sync() is called while the own unit's track status is SYNC (which every GPS fix
 * sets; LifeRingApplication.setTrackStatus and the periodic check call sync()) and ends within the
 * call: the SYNC status is no running sync. The periodic check updates the tracks only while no
 * sync runs.
 */
public class SyncManager {

    private boolean running;
    private boolean synced;

    /**
     * Returns true while a sync is in progress; the sync run here ends before the call returns and
     * marks the unit as synced.
     */
    public synchronized boolean sync() {
        LifeRingApplication app = LifeRingApplication.getInstance();
        boolean inSync = app != null && app.getNavigationMode() == AppConstants.TrackStatus.SYNC;
        if (inSync) {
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
