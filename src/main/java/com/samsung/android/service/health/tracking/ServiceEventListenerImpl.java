/*
 * Stores the app's tracker listener and the tracker name that the callback stub reads when service
 * events arrive; with a null listener, events are dropped.
 */
package com.samsung.android.service.health.tracking;

public final class ServiceEventListenerImpl extends ServiceEventListener.Stub
{
  public String trackerName;
  public final HealthTracker.TrackerEventListener listener;

  public ServiceEventListenerImpl(HealthTracker.TrackerEventListener listener, String trackerName) {
    this.listener = listener;
    this.trackerName = trackerName;
  }

  @Override public final android.os.IBinder asBinder() {
    return this;
  }
}
