/*
 * Receives callbacks from the tracking service over binder and relays them to the app's
 * HealthTracker listener. onTransact dispatches on the transaction code, checks the interface
 * token and reads the arguments. It assumes the object is a ServiceEventListenerImpl and takes the
 * listener and tracker name from it. Each handled call writes a no-exception reply even when no
 * listener is set.
 */
package com.samsung.android.service.health.tracking;

import com.samsung.android.service.health.tracking.util.AlertItem;

import android.util.Log;

import com.samsung.android.service.health.tracking.data.DataPoint;
import com.samsung.android.service.health.tracking.data.ServiceDataPoint;

import java.util.ArrayList;
import java.util.List;

public interface ServiceEventListener extends android.os.IInterface
{
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements com.samsung.android.service.health.tracking.ServiceEventListener
  {
    private static final String DESCRIPTOR = "com.samsung.android.service.health.tracking.IServiceEventListener";
    static final int TRANSACTION_onDataReceived = 1;
    static final int TRANSACTION_onError = 2;
    static final int TRANSACTION_onFlushCompleted = 3;

    /** Construct the stub and attach it to the interface. */
    public Stub() {
      this.attachInterface(this, DESCRIPTOR);
    }

    @Override public final boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
      switch (code) {
        // INTERFACE_TRANSACTION answers a descriptor query, so the remote side can check which
        // interface this binder implements.
        case INTERFACE_TRANSACTION: {
          reply.writeString(DESCRIPTOR);
          return true;
        }
        case TRANSACTION_onDataReceived: {
          data.enforceInterface(DESCRIPTOR);
          ArrayList<ServiceDataPoint> _arg0;
          // The list arrives as typed ServiceDataPoint parcels; it is turned into DataPoint
          // objects, using the tracker name stored on the Impl, before delivery.
          _arg0 = data.createTypedArrayList(ServiceDataPoint.CREATOR);
          ServiceEventListenerImpl impl = (ServiceEventListenerImpl)this;
          Log.i("ServiceListener","Data received from Tracker Service and sending data " +_arg0+" to client");
          List<DataPoint> dataPointList = AlertItem.convertToDataPoints(_arg0, impl.trackerName);
          if(impl.listener!=null) {
            impl.listener.onDataReceived(dataPointList);
          }
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onError: {
          data.enforceInterface(DESCRIPTOR);
          int _arg0;
          _arg0 = data.readInt();
          ServiceEventListenerImpl impl = (ServiceEventListenerImpl)this;
          Log.i("ServiceListener","Exception occurred: "+_arg0);
          if(impl.listener!=null) {
            // Only the ordinal of PERMISSION_ERROR maps to that error. Every other int, including
            // codes matching no constant, is reported as SDK_POLICY_ERROR.
            if(_arg0== HealthTracker.TrackerError.PERMISSION_ERROR.ordinal()) {
              impl.listener.onError(HealthTracker.TrackerError.PERMISSION_ERROR);
            }
            else {
              impl.listener.onError(HealthTracker.TrackerError.SDK_POLICY_ERROR);
            }
          }
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onFlushCompleted: {
          data.enforceInterface(DESCRIPTOR);
          ServiceEventListenerImpl impl = (ServiceEventListenerImpl)this;
          Log.i("ServiceListener","onFlushCompleted mListener  "+impl.listener);
          if(impl.listener!=null){
            impl.listener.onFlushCompleted();
          }
          reply.writeNoException();
          return true;
        }
        default: {
          // Unknown codes go to Binder's default handling, which returns false for codes it does
          // not recognise.
          return super.onTransact(code, data, reply, flags);
        }
      }
    }
  }
}
