/*
 * Defines the binder interface a client uses to reach the tracking service, and a Proxy that turns
 * each call into a parcel and a blocking transaction on the remote binder. A caller gets either
 * the in-process object or a Proxy from asInterface. Each Proxy method writes the interface token,
 * then its arguments in a fixed order, transacts with its own code, and rethrows any exception the
 * remote side reported. registerListener hands over a ServiceEventListenerImpl binder, through
 * which data, errors and flush completions come back. Argument order and transaction codes must
 * stay in step with whatever reads these parcels.
 */
package com.samsung.android.service.health.tracking;

import android.os.Parcel;

import com.samsung.android.service.health.tracking.data.TrackerUserProfile;

import java.util.List;

public interface ClientEventListener extends android.os.IInterface
{
  /**
   * Sends only the interface token and reads the answer back as a string list.
   */
  public List<String> getAvailableTrackers() throws android.os.RemoteException;

  public void flush(String appId, String packageName) throws android.os.RemoteException;

  /**
   * listener must be null or a ServiceEventListenerImpl, because the Proxy casts it to that class
   * to write its binder; any other implementation fails with ClassCastException.
   */
  public void registerListener(String appId, String packageName, ServiceEventListener listener) throws android.os.RemoteException;

  /**
   * trackerUserProfile may be null; the Proxy then sends a 0 marker in place of the profile
   * fields.
   */
  public void connect(String appId, String packageName, TrackerUserProfile trackerUserProfile, String accountId) throws android.os.RemoteException;

  public void requestTracker(String appId, String packageName, String trackerType) throws android.os.RemoteException;

  public void sendData(String appId, String packageName, String dataType, float[] value, long[] timestamp) throws android.os.RemoteException;

  public void unregisterListener(String appId, String packageName) throws android.os.RemoteException;

  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements com.samsung.android.service.health.tracking.ClientEventListener
  {
    /**
     * Transaction codes pick the method on the receiving side. The seven codes, 1 to 7, must each
     * stay distinct and match the reader, so renumbering one breaks every call that uses it.
     */
    static final int TRANSACTION_connect = 1;
    private static final String DESCRIPTOR = "com.samsung.android.service.health.tracking.IClientEventListener";

    /** The service side: attached so that a client in the same process gets this object back. */
    public Stub() {
      this.attachInterface(this, DESCRIPTOR);
    }

    /** The service's binder as this interface: the object itself in process, else a Proxy. */
    public static ClientEventListener asInterface(android.os.IBinder obj) {
      // A null binder yields null, so callers must check the result before use.
      if (obj == null) {
        return null;
      }
      // queryLocalInterface finds the object that attachInterface registered under the same
      // DESCRIPTOR; it is found only when the binder lives in this process, and calls then skip
      // parceling entirely.
      android.os.IInterface local = obj.queryLocalInterface(DESCRIPTOR);
      if (local instanceof ClientEventListener) {
        return (ClientEventListener) local;
      }
      return new Proxy(obj);
    }

    /**
     * The stub is itself the Binder, so it serves as its own binder.
     */
    @Override public android.os.IBinder asBinder() {
      return this;
    }

    /** Forwards calls to a remote binder through parcels. */
    public static final class Proxy implements ClientEventListener
    {
      public android.os.IBinder remote;
      public Proxy(android.os.IBinder remote) {
        this.remote = remote;
      }
      @Override public final android.os.IBinder asBinder() {
        return remote;
      }

      /**
       * Writes appId, packageName, a presence int (1 followed by the profile's four fields, or 0
       * alone), then accountId. With a null profile the parcel is token, appId, packageName, 0,
       * accountId, and the reader must take them in exactly this order.
       */
      @Override public final void connect(String appId, String packageName, TrackerUserProfile trackerUserProfile, String accountId) throws android.os.RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
          // The interface token lets the receiver's enforceInterface reject a parcel meant for a
          // different interface.
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(appId);
          _data.writeString(packageName);
          if ((trackerUserProfile != null)) {
            _data.writeInt(1);
            trackerUserProfile.writeToParcel(_data, 0);
          } else {
            _data.writeInt(0);
          }
          _data.writeString(accountId);
          // Flags 0 makes this a two-way call: the thread blocks until the reply parcel is filled.
          boolean _status = remote.transact(Stub.TRANSACTION_connect, _data, _reply, 0);
          if(!_status) {
            int defaultFlags = Stub.DEFAULT_FLAGS;
          }
          // readException throws here when the remote side wrote an exception into the reply, so a
          // failure in the service surfaces as an exception from this call.
          _reply.readException();
        } finally {
          // Both parcels go back to the pool in finally, so they are released even when transact
          // or readException throws.
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public final void requestTracker(String appId, String packageName, String trackerType) throws android.os.RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(appId);
          _data.writeString(packageName);
          _data.writeString(trackerType);
          boolean _status = remote.transact(Stub.TRANSACTION_requestTracker, _data, _reply, 0);
          if(!_status) {
            int defaultFlags = Stub.DEFAULT_FLAGS;
          }
          _reply.readException();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public final void flush(String appId, String packageName) throws android.os.RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(appId);
          _data.writeString(packageName);
          boolean _status = remote.transact(Stub.TRANSACTION_flush, _data, _reply, 0);
          if(!_status) {
            int defaultFlags = Stub.DEFAULT_FLAGS;
          }
          _reply.readException();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public final void registerListener(String appId, String packageName, ServiceEventListener listener) throws android.os.RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(appId);
          _data.writeString(packageName);
          // The listener travels as a live binder rather than a copy, so the remote side can later
          // call its onTransact; null writes a null binder.
          _data.writeStrongBinder((((listener!=null))?(((ServiceEventListenerImpl)listener)):(null)));
          boolean _status = remote.transact(Stub.TRANSACTION_registerListener, _data, _reply, 0);
          if(!_status) {
            int defaultFlags = Stub.DEFAULT_FLAGS;
          }
          _reply.readException();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public final void unregisterListener(String appId, String packageName) throws android.os.RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(appId);
          _data.writeString(packageName);
          boolean _status = remote.transact(Stub.TRANSACTION_unregisterListener, _data, _reply, 0);
          if(!_status) {
            int defaultFlags = Stub.DEFAULT_FLAGS;
          }
          _reply.readException();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public final List<String> getAvailableTrackers() throws android.os.RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        List<String> _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = remote.transact(Stub.TRANSACTION_getAvailableTrackers, _data, _reply, 0);
          if(!_status) {
            int defaultFlags = Stub.DEFAULT_FLAGS;
          }
          _reply.readException();
          // The list follows the exception header in the reply, so it is read only after
          // readException returns normally; the result is returned once both parcels are recycled.
          _result = _reply.createStringArrayList();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public final void sendData(String appId, String packageName, String dataType, float[] value, long[] timestamp) throws android.os.RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(appId);
          _data.writeString(packageName);
          _data.writeString(dataType);
          // The float values come before the long timestamps, and the reader must take them in
          // this order.
          _data.writeFloatArray(value);
          _data.writeLongArray(timestamp);
          boolean _status = remote.transact(Stub.TRANSACTION_sendData, _data, _reply, 0);
          if(!_status) {
            int defaultFlags = Stub.DEFAULT_FLAGS;
          }
          _reply.readException();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
      }
    }
    static final int TRANSACTION_requestTracker = 6;
    static final int TRANSACTION_flush = 3;
    static final int TRANSACTION_registerListener = 2;
    static final int TRANSACTION_unregisterListener = 4;
    static final int TRANSACTION_getAvailableTrackers = 5;
    static final int TRANSACTION_sendData = 7;
    public static final int DEFAULT_FLAGS = 0;
  }
}
