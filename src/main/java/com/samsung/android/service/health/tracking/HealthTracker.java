/*
 * Wraps one tracker session on a remote health service, reached through the shared
 * TrackerServiceConnector binder and keyed in every call by the app id and the tracker type name.
 * Construction resolves the names and, in most forms, asks the service to connect.
 * setEventListener must succeed before flush or setExerciseState will act, and
 * setExerciseState(START) must precede setExerciseData. The START call records a start time in
 * HealthTrackerUtils, and setExerciseData checks timestamps against that time. RemoteExceptions
 * are printed and not rethrown, so a failed call shows only as an unchanged flag or a false return
 * from flush.
 */
package com.samsung.android.service.health.tracking;

import com.samsung.android.service.health.tracking.util.HealthTrackerUtils;

import android.os.RemoteException;
import android.util.Log;

import com.samsung.android.service.health.tracking.data.DataPoint;
import com.samsung.android.service.health.tracking.data.DataType;
import com.samsung.android.service.health.tracking.data.ExerciseState;
import com.samsung.android.service.health.tracking.data.ExerciseType;
import com.samsung.android.service.health.tracking.data.HealthTrackerType;
import com.samsung.android.service.health.tracking.data.TrackerUserProfile;

import java.util.List;

/**
 * Health Tracker object will be created by HealthTrackingService based on tracker type and allows app to subscribe / unsubscribe for data.
 */

public class HealthTracker {

    /**
     * Health Tracker error codes.
     */
    public enum TrackerError {

        PERMISSION_ERROR, SDK_POLICY_ERROR
    }

    /**
     * Callback interface that should be passed to HealthTracker.setEventListener() to listen to data received events.
     */
    public interface TrackerEventListener {

        /**
         * Called when data points are received from the tracker.
         */
        void onDataReceived(List<DataPoint> dataPoints);

        /**
         * Called when the tracker reports an error.
         */
        void onError(TrackerError trackerError);

        void onFlushCompleted();
    }

    /**
     * Name string from HealthTrackerUtils. It is sent as the tracker key in every binder call, and
     * flush compares it against literal names.
     */
    public final String trackerType;
    public ServiceEventListenerImpl serviceListener;
    public TrackerServiceConnector connector;
    public TrackerUserProfile userProfile;
    /**
     * Set true only after registerListener returns without error, and cleared by
     * unsetEventListener. flush returns false and setExerciseState throws while it is false.
     */
    public boolean listenerRegistered;
    /**
     * Set by setExerciseState(START) and cleared by STOP, by a failed START call, or by
     * unsetEventListener on a SWEAT_LOSS tracker. setExerciseData throws while it is false.
     */
    public boolean exerciseStarted = false;
    /**
     * Stays null unless the exercise constructor sets it. It is passed as the last argument of the
     * service connect call.
     */
    public String exerciseType = null;

    /**
     * Needs the connector to be connected already, because createTracker throws
     * IllegalStateException while the binder is null.
     */
    public HealthTracker(HealthTrackerType healthTrackerType, TrackerUserProfile userProfileData) {
        this.trackerType = HealthTrackerUtils.toTrackerTypeName(healthTrackerType);
        this.connector = TrackerServiceConnector.getInstance();
        this.userProfile = userProfileData;
        createTracker();
    }

    public HealthTracker(HealthTrackerType healthTrackerType, TrackerUserProfile userProfileData, ExerciseType exerciseTypeData) {
        this.trackerType = HealthTrackerUtils.toTrackerTypeName(healthTrackerType);
        this.exerciseType = HealthTrackerUtils.toExerciseTypeName(exerciseTypeData);
        this.connector = TrackerServiceConnector.getInstance();
        this.userProfile = userProfileData;
        createTracker();
    }

    public HealthTracker(HealthTrackerType healthTrackerType, TrackerUserProfile userProfileData, ExerciseType exerciseTypeData, int pmsSensorShare) {
        this.trackerType = HealthTrackerUtils.toTrackerTypeName(healthTrackerType);
    }

    /**
     * The service connect call receives a null profile and a null exercise type.
     */
    public HealthTracker(HealthTrackerType healthTrackerType) {
        this.trackerType = HealthTrackerUtils.toTrackerTypeName(healthTrackerType);
        this.connector = TrackerServiceConnector.getInstance();
        this.userProfile = null;
        createTracker();
    }

    /**
     * Throws IllegalStateException when the binder is missing. A RemoteException from the connect
     * call is printed and swallowed, so the object is still returned.
     */
    public final void createTracker() {
        try {
            // clientBinder is set only in TrackerServiceConnector's onServiceConnected and cleared
            // on disconnect.
            if (this.connector.clientBinder == null) {
                throw new IllegalStateException("Client binder is null");
            }
            Log.i("HealthTracker", "createHealthTracker of trackerType " + this.trackerType + " of appID " + this.connector.appId + " called");
            this.connector.clientBinder.connect(this.connector.appId, trackerType, userProfile, this.exerciseType);
        }
        catch (RemoteException remoteException) {
            remoteException.printStackTrace();
        }     
    }

    /**
     * Notifies the service to flush data.
     */
    public boolean flush() {
        // Returns true only when four conditions hold: a listener is registered, the type is one
        // of the four names below, the binder exists and the remote call does not throw. For
        // example, HEART_RATE after setEventListener returns true, and the same type before it
        // returns false.
        boolean flushSupported = false;
        if(!listenerRegistered) {
            Log.i("HealthTracker", "Listener not set");
        }
        else {
            if (this.trackerType != null && (this.trackerType.equals("ACCELEROMETER") || this.trackerType.equals("PPG_GREEN") || this.trackerType.equals("HEART_RATE") ||
                    this.trackerType.equals("SKIN_TEMPERATURE_CONTINUOUS"))) {
                flushSupported = true;
            }
            else {
                Log.i("HealthTracker", "Flush Not supported for " + this.trackerType);
            }
        }

        if (flushSupported) {
            if (this.connector.clientBinder != null) {
                try {
                    Log.i("HealthTracker", "flush of trackerType " + this.trackerType + " of appID " + this.connector.appId + " called");
                    this.connector.clientBinder.flush(this.connector.appId, this.trackerType);
                    return true;
                }
                catch (RemoteException remoteException) {
                    remoteException.printStackTrace();
                    return false;
                }
            }
        }
        // Reached for unsupported types, for an unregistered listener or for a null binder.
        return false;
    }

    /**
     * Sets the data listener that is used to receive DataPoints from Tracker.
     *
     * @param trackerEventListener Listener for the HealthTracker.
     */
    public void setEventListener(TrackerEventListener trackerEventListener) {
        Log.i("HealthTracker", "setEventListener ");
        // Only the first listener passed since construction or since unsetEventListener is
        // wrapped. Later calls register the existing wrapper again.
        if(serviceListener == null) {
            Log.i("HealthTracker","serviceListner is null");
            serviceListener = new ServiceEventListenerImpl(trackerEventListener, this.trackerType);
        }
        // With no binder, nothing is registered, listenerRegistered stays false and no exception
        // is raised.
        if (this.connector.clientBinder != null) {
            try {
                Log.i("HealthTracker", " of appID " + this.connector.appId + " called "+" serviceListener:" + serviceListener.toString() );
                this.connector.clientBinder.registerListener(this.connector.appId, trackerType, serviceListener);
                this.listenerRegistered = true;
            }
            catch (RemoteException remoteException) {
                remoteException.printStackTrace();
            }
        }
    }

    /**
     * Sends exercise data values with their timestamps to the tracker.
     *
     * @param dataType the exercise Datatype
     * @param value Data of Float type
     * @param ts Timestamp values of only Long Type
     */
    public void setExerciseData(DataType dataType, float[] value, long[] ts) {

        // Only the value array length is capped. The loop below runs over the ts length.
        if (value.length > 200) {                // max limit
            throw new IllegalArgumentException("Out of bound Step per minute array size, Max Size can be 200");
        }

        long climsTimeStamp = System.currentTimeMillis();
        // The elapsed time is measured from HealthTrackerUtils.exerciseStartTime, a static value
        // set by the START call.
        long exerciseElapsedTimeInMS = climsTimeStamp - HealthTrackerUtils.exerciseStartTime;          // exercise start time
        for (int index = 0; index < ts.length; index++) {

            // Equal neighbours are allowed, so the order only has to be non-decreasing.
            if (index != 0 &&  ts[index-1] > ts[index]) {
                throw new IllegalArgumentException("TimeStamp array is not sorted");
            }

            // This check reduces to ts < exerciseStartTime. With start 1000 and now 5000 the
            // elapsed time is 4000, so ts 900 gives 4100 > 4000 and throws, while ts 1000 gives
            // 4000 and passes.
            if (climsTimeStamp - ts[index] > exerciseElapsedTimeInMS) {
                throw new IllegalArgumentException("Timestamp value is before exercise start time or timestamp is not a valid epoch value");
            }

            // Zero is accepted and only negative values throw.
            if (value[index] < 0) {         // if value is negative
                throw new IllegalArgumentException("Step per minute value is negative");
            }
        }

        // Validation runs first, so bad input throws IllegalArgumentException even when the
        // exercise is not started or the binder is null.
        if(this.connector.clientBinder != null) {
            try {
                // This IllegalStateException is not a RemoteException, so it reaches the caller.
                if (!exerciseStarted) {
                    throw new IllegalStateException("Exercise is not started yet");
                }
                // Only STEP_PER_MINUTE maps to "SPM", and any other type is sent with an empty
                // string.
                String exerciseDataType = "";
                switch(dataType) {
                    case STEP_PER_MINUTE:
                        exerciseDataType = "SPM";
                        break;
                    default:
                        break;
                }
                Log.i("HealthTracker", "setExerciseData of Type:" + exerciseDataType + " of trackerType " + this.trackerType + " of appID " + this.connector.appId + " called" );
                this.connector.clientBinder.sendData(this.connector.appId, trackerType, exerciseDataType, value, ts);
            }
            catch (RemoteException remoteException) {
                remoteException.printStackTrace();
            }
        }
    }

    /**
     * Sets the Exercise State.
     *
     * @param exerciseState State of the Exercise
     */

    public void setExerciseState(ExerciseState exerciseState) {
        // setEventListener must have succeeded before this is called.
        if (!listenerRegistered) {
            throw new IllegalStateException("Listeners are not registered");
        }
        if (this.connector.clientBinder != null) {
            try {
                // STOP without an active exercise throws, and a repeated START returns without
                // contacting the service. Otherwise the flag changes before the remote call.
                if ((exerciseState == ExerciseState.STOP) && !exerciseStarted) {
                    throw new IllegalStateException("Exercise is not started yet");
                } else if ((exerciseState == ExerciseState.START) && exerciseStarted) {
                    return;
                } else {
                    if(exerciseState == ExerciseState.START) {
                        // The start is backdated by 200 ms, so setExerciseData accepts timestamps
                        // up to 200 ms before this call. The field is static and therefore shared
                        // by every tracker.
                        HealthTrackerUtils.exerciseStartTime = System.currentTimeMillis() - 200;         // Notion of start as of now.
                        exerciseStarted = true;
                    } else {
                        exerciseStarted = false;
                    }
                }
                String exerciseStateStr = "";
                switch (exerciseState) {
                    case START:
                        exerciseStateStr = "START";
                        break;

                    case STOP:
                        exerciseStateStr = "STOP";
                        break;
                    default:
                        break;
                }
                Log.i("HealthTracker", "setExerciseState :" + exerciseStateStr + " of trackerType " + this.trackerType + " of appID " + this.connector.appId + " called" );
                this.connector.clientBinder.requestTracker(this.connector.appId, trackerType, exerciseStateStr);
            } catch (RemoteException remoteException) {
                remoteException.printStackTrace();
                // A failed START rolls the flag back, while a failed STOP leaves it false.
                if (exerciseState == ExerciseState.START) {
                    exerciseStarted = false;
                }
            }
        }
    }

    /**
     * Method to unset listeners.
     */
    public void unsetEventListener() {
        if (this.connector.clientBinder != null) {
            try {
                Log.i("HealthTracker", "unsetListener of trackerType " + this.trackerType + " of appID " + this.connector.appId + " called" );
                this.connector.clientBinder.unregisterListener(this.connector.appId, trackerType);
                // Only SWEAT_LOSS trackers end the exercise when the listener is removed.
                if (HealthTrackerUtils.toHealthTrackerType(this.trackerType) == HealthTrackerType.SWEAT_LOSS) {
                    exerciseStarted = false;
                }
                listenerRegistered = false;
            }
            catch (RemoteException remoteException) {
                remoteException.printStackTrace();
            }
        }
        // This runs even when the binder is null or the call failed, so the next setEventListener
        // wraps a fresh listener. In those cases listenerRegistered keeps its value.
        serviceListener = null;
    }
}
