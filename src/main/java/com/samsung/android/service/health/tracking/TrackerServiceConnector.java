/*
 * Process-wide singleton that holds the service binder and the app id used by every tracker call.
 * connect asks the system to bind on a pool thread and waits up to 20 seconds for that request.
 * The binder itself arrives later in serviceConnection, which stores it and notifies the static
 * listener. connectionListener must be set, as HealthTrackingService.connectService does, before
 * connect or any callback runs. disconnect unbinds and reports the end.
 */
package com.samsung.android.service.health.tracking;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class TrackerServiceConnector {

    public static TrackerServiceConnector instance;
    /**
     * Null until onServiceConnected and again after onServiceDisconnected. Callers check it before
     * each remote call.
     */
    public ClientEventListener clientBinder;
    /**
     * Static, so every callback reports to whichever listener was set last.
     */
    public static ConnectionListener connectionListener;
    public String appId;
    public final ServiceConnection serviceConnection = new ServiceConnection() {
        public final void onServiceConnected(final ComponentName componentName, final IBinder iBinder) {
            Log.i("HealthTrackingConnector", "Tracker Service Connected" + " with appID: " + TrackerServiceConnector.this.appId);
            TrackerServiceConnector.this.clientBinder = ClientEventListener.Stub.asInterface(iBinder);
            TrackerServiceConnector.connectionListener.onConnectionSuccess();
        }

        public final void onServiceDisconnected(final ComponentName componentName) {
            Log.i("HealthTrackingConnector", "Tracker Service Disconnected");
            TrackerServiceConnector.this.clientBinder = null;
        }

        @Override
        public final void onBindingDied(final ComponentName componentName) {
            Log.i("HealthTrackingConnector", "Tracker Service onBindingDied");
            final String exceptionMessage = "Service Binding is dead";
            TrackerServiceConnector.connectionListener.onConnectionFailed(new HealthTrackerException(exceptionMessage));
        }

        @Override
        public final void onNullBinding(final ComponentName componentName) {
            Log.i("HealthTrackingConnector", "Tracker Service onNullBinding");
            final String exceptionMessage = "Service Binding has returned null";
            TrackerServiceConnector.connectionListener.onConnectionFailed(new HealthTrackerException(exceptionMessage));
        }
    };

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized TrackerServiceConnector getInstance() {
        if (TrackerServiceConnector.instance == null) {
            TrackerServiceConnector.instance = new TrackerServiceConnector();
        }
        return TrackerServiceConnector.instance;
    }

    /**
     * The Boolean from bindService, boxed as Object, only says whether the system accepted the
     * bind request. The connection itself is reported later through serviceConnection.
     */
    private Object bindService(final Context context) {
        Log.i("HealthTrackingConnector", "Binding Service");
        final Intent bindServiceIntent = new Intent("com.samsung.android.service.health.wear.sts.ACTION_SERVICE");
        bindServiceIntent.setPackage("com.samsung.android.service.health");

        return context.bindService(bindServiceIntent, this.serviceConnection, Context.BIND_AUTO_CREATE);
    }

    public final void connect(final Context context) {
        Log.i("HealthTrackingConnector", "Connecting to Service");

        // The executor is created for this call and used for this single task.
        final Future<Object> bindStatus = Executors.newCachedThreadPool().submit(() -> bindService(context));

        Boolean callbackResult = true;
        try {

            // Blocks the calling thread for up to 20 seconds.
            callbackResult = (Boolean) bindStatus.get(20, TimeUnit.SECONDS);

        } catch (final TimeoutException | InterruptedException | ExecutionException exception) {
            callbackResult = false;
            Log.i("HealthTrackingConnector", "message :: " + exception.getMessage());
            bindStatus.cancel(true);
            if (exception.getClass() == InterruptedException.class) {
                Thread.currentThread().interrupt();          // restore the interrupted status
            }
        } finally {
            Log.i("HealthTrackingConnector", "finally :: callback resultval : " + callbackResult);
            // A false bind result or any caught exception leads to an unbind and an
            // onConnectionFailed report. Success is reported only by onServiceConnected.
            if (!callbackResult) {
                disconnect(context);
                connectionListener.onConnectionFailed(new HealthTrackerException("Connection failed to SHS."));
            }
        }
    }


    public final void disconnect(Context context) {
        Log.i("HealthTrackingConnector", "unbind Tracker Service called");
        // unbindService throws when the connection is not bound. The exception is caught and
        // logged, and onConnectionEnded is then skipped.
        try {
            context.unbindService(this.serviceConnection);
            TrackerServiceConnector.connectionListener.onConnectionEnded();
        }
        catch (Exception e) {
            Log.i("HealthTrackingConnector", e.getMessage());
        }
    }
}
