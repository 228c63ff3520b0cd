// Stand-in for the Samsung Health tracking service on the watch (package com.samsung.android.service.health), which Robolectric has not.
package com.samsung.android.service.health;

import android.app.Service;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;

import com.samsung.android.service.health.tracking.ClientEventListener;
import com.samsung.android.service.health.tracking.ServiceEventListener;
import com.samsung.android.service.health.tracking.data.HealthTrackerType;
import com.samsung.android.service.health.tracking.data.ServiceDataPoint;
import com.samsung.android.service.health.tracking.data.ServiceValue;
import com.samsung.android.service.health.tracking.data.TrackerUserProfile;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Answers the SDK's binder calls (ClientEventListener) and hands readings to the registered
 * tracker listeners through their binder, as the device service does: a test or a run binds the
 * SDK to {@link #onBind}'s binder and feeds readings with {@link #pushReading}.
 */
public class TrackingPlatformService extends Service {

    public static final String PACKAGE_NAME = "com.samsung.android.service.health";
    public static final String ACTION = "com.samsung.android.service.health.wear.sts.ACTION_SERVICE";
    /** The lowest version HealthTrackingService.connectService accepts. */
    public static final int VERSION_CODE = 150003000;

    private static final String TAG = "TrackingPlatformService";
    private static final String LISTENER_DESCRIPTOR = "com.samsung.android.service.health.tracking.IServiceEventListener";
    private static final int TRANSACTION_ON_DATA_RECEIVED = 1;
    private static final int TRANSACTION_ON_ERROR = 2;
    private static final int TRANSACTION_ON_FLUSH_COMPLETED = 3;

    private final List<String> availableTrackers = new ArrayList<>();
    private final List<String> createdTrackers = new ArrayList<>();
    private final Map<String, IBinder> listeners = new HashMap<>();
    private final Map<String, String> exerciseStates = new HashMap<>();

    private final ClientEventListener.Stub binder = new ClientEventListener.Stub() {
        @Override
        public List<String> getAvailableTrackers() {
            synchronized (TrackingPlatformService.this) {
                return new ArrayList<>(availableTrackers);
            }
        }

        @Override
        public void connect(String appId, String trackerType, TrackerUserProfile profile, String exerciseType) {
            Log.i(TAG, "tracker " + trackerType + " created for " + appId);
            synchronized (TrackingPlatformService.this) {
                if (!createdTrackers.contains(trackerType)) {
                    createdTrackers.add(trackerType);
                }
            }
        }

        @Override
        public void registerListener(String appId, String trackerType, ServiceEventListener listener) {
            synchronized (TrackingPlatformService.this) {
                if (listener == null) {
                    listeners.remove(trackerType);
                } else {
                    listeners.put(trackerType, listener.asBinder());
                }
            }
        }

        @Override
        public void unregisterListener(String appId, String trackerType) {
            synchronized (TrackingPlatformService.this) {
                listeners.remove(trackerType);
            }
        }

        @Override
        public void flush(String appId, String trackerType) throws RemoteException {
            IBinder listener = listenerOf(trackerType);
            if (listener != null) {
                TrackingPlatformService.transact(listener, TRANSACTION_ON_FLUSH_COMPLETED, listenerData());
            }
        }

        @Override
        public void requestTracker(String appId, String trackerType, String state) {
            synchronized (TrackingPlatformService.this) {
                exerciseStates.put(trackerType, state);
            }
        }

        @Override
        public void sendData(String appId, String trackerType, String dataType, float[] value, long[] timestamp) {
            Log.i(TAG, "exercise data " + dataType + " for " + trackerType + ": " + (value == null ? 0 : value.length) + " values");
        }
    };

    public TrackingPlatformService() {
        for (HealthTrackerType type : HealthTrackerType.values()) {
            availableTrackers.add(type.name());
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /** The intent the SDK binds with (TrackerServiceConnector). */
    public static Intent bindIntent() {
        return new Intent(ACTION).setPackage(PACKAGE_NAME);
    }

    /** The installed package the SDK looks for before it binds. */
    public static PackageInfo packageInfo() {
        PackageInfo info = new PackageInfo();
        info.packageName = PACKAGE_NAME;
        info.versionCode = VERSION_CODE;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = PACKAGE_NAME;
        return info;
    }

    /** The trackers this watch offers (all types unless set). */
    public synchronized void setAvailableTrackers(HealthTrackerType... types) {
        availableTrackers.clear();
        for (HealthTrackerType type : types) {
            availableTrackers.add(type.name());
        }
    }

    public synchronized boolean isCreated(HealthTrackerType type) {
        return createdTrackers.contains(type.name());
    }

    public synchronized boolean isListening(HealthTrackerType type) {
        return listeners.containsKey(type.name());
    }

    /** START or STOP as last requested for an exercise tracker; null if never. */
    public synchronized String getExerciseState(HealthTrackerType type) {
        return exerciseStates.get(type.name());
    }

    /**
     * One sample taken now, handed to the tracker's listener. The values are in the order of the
     * tracker's layout (see ServiceDataPoint's convert methods), each given as both the int
     * (truncated) and the float the layout may read. False if nobody listens to that tracker.
     */
    public boolean pushReading(HealthTrackerType type, float... values) {
        return pushReadings(type, Collections.singletonList(values));
    }

    /** Several samples at once, one second apart and ending now, as one batch. */
    public boolean pushReadings(HealthTrackerType type, List<float[]> samples) {
        IBinder listener = listenerOf(type.name());
        if (listener == null) {
            return false;
        }
        long now = System.currentTimeMillis();
        List<ServiceDataPoint> points = new ArrayList<>();
        for (int i = 0; i < samples.size(); i++) {
            points.add(dataPoint(now - (samples.size() - 1 - i) * 1000L, samples.get(i)));
        }
        Parcel data = listenerData();
        data.writeTypedList(points);
        try {
            transact(listener, TRANSACTION_ON_DATA_RECEIVED, data);
        } catch (RemoteException e) {
            Log.i(TAG, "listener of " + type + " gone: " + e.getMessage());
            return false;
        }
        return true;
    }

    /** Reports a tracker error (an int the SDK maps to HealthTracker.TrackerError). */
    public boolean pushError(HealthTrackerType type, int errorCode) {
        IBinder listener = listenerOf(type.name());
        if (listener == null) {
            return false;
        }
        Parcel data = listenerData();
        data.writeInt(errorCode);
        try {
            transact(listener, TRANSACTION_ON_ERROR, data);
        } catch (RemoteException e) {
            return false;
        }
        return true;
    }

    private synchronized IBinder listenerOf(String trackerType) {
        return listeners.get(trackerType);
    }

    /** The SDK's ServiceDataPoint is built from a parcel only, as the service sends it. */
    private static ServiceDataPoint dataPoint(long timestamp, float[] values) {
        ArrayList<ServiceValue> serviceValues = new ArrayList<>();
        for (float v : values) {
            ServiceValue value = new ServiceValue();
            value.integerValue = (int) v;
            value.floatValue = v;
            value.timeStamp = timestamp;
            serviceValues.add(value);
        }
        Parcel parcel = Parcel.obtain();
        try {
            parcel.writeLong(timestamp);
            parcel.writeList(serviceValues);
            parcel.setDataPosition(0);
            return ServiceDataPoint.CREATOR.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }

    /** A call to a tracker listener starts with the listener's interface token. */
    private static Parcel listenerData() {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(LISTENER_DESCRIPTOR);
        return data;
    }

    private static void transact(IBinder listener, int code, Parcel data) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            listener.transact(code, data, reply, 0);
            reply.readException();
        } finally {
            data.recycle();
            reply.recycle();
        }
    }
}
