/*
 * Asks the service once for its tracker names, converts them to HealthTrackerType values and
 * caches both lists in this object. HealthTrackingService shares one instance through the static
 * field, so the cache lasts for the process. getVersion returns a fixed string.
 */
package com.samsung.android.service.health.tracking;

import com.samsung.android.service.health.tracking.util.HealthTrackerUtils;

import android.os.RemoteException;
import android.util.Log;

import com.samsung.android.service.health.tracking.data.HealthTrackerType;

import java.util.ArrayList;
import java.util.List;

/**
 * This class provides interface for the application to query the capability of SHS.
 */

public class HealthTrackerCapability {

    /**
     * Created lazily by HealthTrackingService.getTrackingCapability under a lock on this class.
     */
    public static HealthTrackerCapability instance;
    /**
     * Null means the service has not been queried yet.
     */
    public List<String> supportedTypeNames = null;
    public ArrayList<HealthTrackerType> supportedTypes = new ArrayList<HealthTrackerType>();

    /**
     * Method to get the SDK version
     * @return a SDK version
     */
    public String getVersion() {
        Log.i("HealthTracker Version ", "1.2.00.01");
        return "1.2.00.01";
    }

    /**
     * Method to get the supported HealthTrackerTypes.
     * @return list of HealthTrackerTypes supported on the device.
     */
    public List<HealthTrackerType> getSupportHealthTrackerTypes() {
        final TrackerServiceConnector connector = TrackerServiceConnector.getInstance();

        try {
            if (connector.clientBinder != null) {
                // After the first successful fetch, later calls skip the query and return the
                // cached list.
                if (supportedTypeNames == null) {
                    supportedTypeNames = connector.clientBinder.getAvailableTrackers();
                    Log.i("HealthTrackerCapability","supported List: "+supportedTypeNames.toString());
                    for (String trackerType : supportedTypeNames) {
                        HealthTrackerType hTType = HealthTrackerUtils.toHealthTrackerType(trackerType);
                        // Names with no matching enum value are dropped.
                        if (hTType != null) {
                            supportedTypes.add(hTType);
                        }
                    }
                    return supportedTypes;
                }
            } else {
                // Not caught here, because the catch below handles only RemoteException.
                throw new IllegalStateException("Client binder is null");
            }
        } catch (RemoteException remoteException) {
            remoteException.printStackTrace();
        }
        // Reached on cached calls and after a RemoteException. If getAvailableTrackers failed, the
        // names stay null, so the next call queries again.
        Log.i("HealthTrackerCapability", "supportedTrackerTypes not null");
        return supportedTypes;
    }
}
