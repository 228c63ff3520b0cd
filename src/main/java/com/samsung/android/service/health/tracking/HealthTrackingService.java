package com.samsung.android.service.health.tracking;

import com.samsung.android.service.health.tracking.util.HealthTrackerUtils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.samsung.android.service.health.tracking.data.ExerciseType;
import com.samsung.android.service.health.tracking.data.HealthTrackerType;
import com.samsung.android.service.health.tracking.data.TrackerUserProfile;

import java.util.List;

/**
 * The main interface that should be used by the application in order to get the HealthTracker and subscribe to data.
 * Contains method to connect and disconnect from Samsung Health Android Service Service.
 * Contains method to get the list of supported HealthTrackerTypes.
 *
 */
public class HealthTrackingService {

    public ConnectionListener connectionListener;
    public Context context;
    public List<HealthTrackerType> supportedTrackerTypes;

    public HealthTrackingService(final ConnectionListener connectionListener, final Context context) {
        this.connectionListener = connectionListener;
        this.context = context;
    }

    /**
     * Method to start the connection with the Samsung Health Android Service.
     * Raise the connection failed if mentioned version of Samsung Health Android Service not available.
     */
    public void connectService() {
        Log.i("HealthTrackingService", "PrivSDK lib version : " + getTrackingCapability().getVersion());
        final TrackerServiceConnector connector = TrackerServiceConnector.getInstance();
        Log.i("HealthTrackingConnector", "Starting Service connection");
        // The package name is the app id passed with every call to the service.
        connector.appId = this.context.getPackageName();
        TrackerServiceConnector.connectionListener = connectionListener;
        boolean canBindService = false;

        PackageManager packageManager = this.context.getPackageManager();
        // One exception carries the package manager so its resolve can check which app stores are
        // installed.
        HealthTrackerException connectionException = new HealthTrackerException(packageManager);
        try {
            final PackageInfo packageInfo = this.context.getPackageManager().getPackageInfo("com.samsung.android.service.health", PackageManager.GET_SIGNATURES);
            Log.i("HealthTrackingConnector", "packageInfo version : " + packageInfo.versionCode + " min health version required :150003000");

            // The service package must be at least version 150003000; older ones fail with
            // OLD_PLATFORM_VERSION and no bind is tried.
            if (packageInfo.versionCode < 150003000) {
                connectionException.errorCode = HealthTrackerException.OLD_PLATFORM_VERSION;
                TrackerServiceConnector.connectionListener.onConnectionFailed(connectionException);
            }
            else {
                canBindService = true;
            }
        } catch (final PackageManager.NameNotFoundException nameNotFoundException) {
            nameNotFoundException.printStackTrace();
            connectionException.errorCode = HealthTrackerException.PACKAGE_NOT_INSTALLED;
            TrackerServiceConnector.connectionListener.onConnectionFailed(connectionException);
        }

        if (canBindService) {
            connector.connect(this.context);
        }
    }

    /**
     * Method to disconnect from the Samsung Health Android Service.
     */
    public void disconnectService() {
        TrackerServiceConnector.getInstance().disconnect(this.context);
    }


    /**
     * Method to get the instance of a health tracker for the given type.
     * 
     * @param trackerType
     *            Instance of health tracker to be obtained.
     * 
     * @throws UnsupportedOperationException
     * @throws IllegalArgumentException
     */
    public HealthTracker getHealthTracker(final HealthTrackerType trackerType) {
        Log.i("HealthTrackingService", "getHealthTacker of type " + trackerType + " called");
        supportedTrackerTypes = getTrackingCapability().getSupportHealthTrackerTypes();
        Log.i("HealthTrackingService", "supportedList" + supportedTrackerTypes);
        // A null supported list skips this check; an empty list rejects every type.
        if (supportedTrackerTypes != null && !supportedTrackerTypes.contains(trackerType)) {
            throw new UnsupportedOperationException(trackerType + " not Supported on this device");
        }
        // BIA and sweat loss need a user profile and must use the other overloads.
        if (trackerType == HealthTrackerType.BIA || trackerType == HealthTrackerType.SWEAT_LOSS) {
           throw new IllegalArgumentException("Invalid HealthTrackerType");
        }
        return new HealthTracker(trackerType);
    }

    /**
     * Method to get the instance of a BIA health tracker for the given type.
     *
     * @param trackerType
     *            Instance of BIA health tracker to be obtained.
     *
     * @throws UnsupportedOperationException
     * @throws IllegalArgumentException
     * @throws IllegalArgumentException
     */
    public HealthTracker getHealthTracker(final HealthTrackerType trackerType, final TrackerUserProfile userProfileData) {
        Log.i("HealthTrackingService", "getHealthTacker of type " + trackerType + " called");
        supportedTrackerTypes = getTrackingCapability().getSupportHealthTrackerTypes();
        // The type is checked before device support, so a wrong type always gives
        // IllegalArgumentException.
        if (trackerType != HealthTrackerType.BIA) {
           throw new IllegalArgumentException("HealthTrackerType is not BIA");
        }
        if (supportedTrackerTypes != null && !supportedTrackerTypes.contains(trackerType)) {
            throw new UnsupportedOperationException(trackerType + " not Supported on this device");
        }
        HealthTrackerUtils.validateUserProfile(userProfileData,trackerType);
        return new HealthTracker(trackerType, userProfileData);
    }

    public HealthTracker getHealthTracker(final HealthTrackerType trackerType, final TrackerUserProfile userProfileData, final ExerciseType exerciseTypeData) {
        Log.i("HealthTrackingService", "getHealthTacker of type " + trackerType + " called");
        supportedTrackerTypes = getTrackingCapability().getSupportHealthTrackerTypes();
        if (trackerType != HealthTrackerType.SWEAT_LOSS) {
            throw new IllegalArgumentException("HealthTrackerType is not SweatLoss");
        }
        if (supportedTrackerTypes != null && !supportedTrackerTypes.contains(trackerType)) {
            throw new UnsupportedOperationException(trackerType + " not Supported on this device");
        }
        HealthTrackerUtils.validateUserProfile(userProfileData,trackerType);
        return new HealthTracker(trackerType, userProfileData, exerciseTypeData);
    }

    public HealthTracker getHealthTracker(final HealthTrackerType trackerType, final TrackerUserProfile userProfileData, final ExerciseType exerciseTypeData, int privilegedFlag) {
        Log.i("HealthTrackingService", "getHealthTacker of type " + trackerType + " called");
        supportedTrackerTypes = getTrackingCapability().getSupportHealthTrackerTypes();
        if (trackerType != HealthTrackerType.SWEAT_LOSS) {
            throw new IllegalArgumentException("HealthTrackerType is not SweatLoss");
        }
        if (supportedTrackerTypes != null && !supportedTrackerTypes.contains(trackerType)) {
            throw new UnsupportedOperationException(trackerType + " not Supported on this device");
        }
        HealthTrackerUtils.validateUserProfile(userProfileData,trackerType);
        return new HealthTracker(trackerType, userProfileData, exerciseTypeData, privilegedFlag);
    }

    /**
     * Returns the capability interface for the application to query the capability .
     */
    public HealthTrackerCapability getTrackingCapability() {
        HealthTrackerCapability capability;
        // Lazy singleton guarded by the class lock so concurrent callers share one capability and
        // its cached type list.
        synchronized (HealthTrackerCapability.class) {
            if (HealthTrackerCapability.instance == null) {
                HealthTrackerCapability.instance = new HealthTrackerCapability();
            }
            capability = HealthTrackerCapability.instance;
        }
        return capability;
    }
}
