/*
 * Declares a Binder interface through which a client process hands permissions, events, logs, an
 * int state value and GPS uploads to a service. On the serving side, Stub.onTransact checks the
 * interface token, unmarshals the arguments in a fixed order and calls the abstract methods a
 * subclass implements. On the calling side, Proxy marshals the same arguments into a Parcel,
 * blocks in transact, then rethrows any remote exception. Parcelable arguments travel behind an
 * int presence flag (1 present, 0 null) and are written back into the reply, so the caller's
 * object receives whatever the service changed. The write order in Proxy, the read order in
 * onTransact and the transaction codes must stay identical on both ends.
 */
package com.ixdevan;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.ixdevan.module.business.bean.DZPermission;
import com.ixdevan.module.business.bean.GPSUpload;
import com.ixdevan.module.business.bean.LogInfo;

/**
 * Each method is a synchronous call: the proxy passes flags 0 to transact, so the caller waits
 * until the service has run the method and written its reply.
 */
public interface IDZDaemonService extends IInterface {
    void reportPermission(DZPermission permission) throws RemoteException;

    void reportEvent(String event,String label,String page,int duration,String extra) throws RemoteException;

    void uploadLog(LogInfo logInfo) throws RemoteException;

    void setState(int foreground) throws RemoteException;

    void uploadGps(GPSUpload gpsUpload) throws RemoteException;

    /**
     * Server-side base: a service subclasses Stub, implements the five methods and returns the
     * Stub from its binding, and onTransact feeds incoming calls to those methods.
     */
    public static abstract class Stub extends Binder implements IDZDaemonService {
        /**
         * Interface token written first into every request and checked by enforceInterface; both
         * processes must use the same string or every call fails.
         */
        private static final String DESCRIPTOR = "com.ixdevan.IDZDaemonService";

        public Stub() {
            // Registers this object under the token so queryLocalInterface in the same process
            // finds it and asInterface can skip marshalling.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, the Stub itself when the binder lives in this process,
         * and otherwise a Proxy that marshals every call across processes.
         */
        public static IDZDaemonService asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IDZDaemonService))) {
                return ((IDZDaemonService) iin);
            }
            return new IDZDaemonService.Stub.Proxy(obj);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers the framework's descriptor query with the token so callers can check
                // which interface the binder speaks.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_reportPermission:
                {
                    // enforceInterface throws SecurityException when the token the caller wrote
                    // does not match, before any argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    DZPermission _arg0;
                    // Presence flag written by the proxy: 0 means the caller passed null, anything
                    // else means a DZPermission body follows.
                    if ((0 != data.readInt())) {
                        _arg0 = DZPermission.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.reportPermission(_arg0);
                    // The status header must precede the write-back, because the proxy calls
                    // readException first and only then reads the presence flag and object body.
                    reply.writeNoException();
                    if ((_arg0 != null)) {
                        reply.writeInt(1);
                        // Writing the argument back makes the parcelable an in-out parameter: the
                        // proxy copies these bytes into the caller's own object.
                        _arg0.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_reportEvent:
                {
                    data.enforceInterface(DESCRIPTOR);
                    // Reads must follow the proxy's write order exactly: event, label, page,
                    // duration as an int, then extra; swapping two strings would silently swap the
                    // values.
                    String _arg0;
                    _arg0 = data.readString();
                    String _arg1;
                    _arg1 = data.readString();
                    String _arg2;
                    _arg2 = data.readString();
                    int _arg3;
                    _arg3 = data.readInt();
                    String _arg4;
                    _arg4 = data.readString();
                    this.reportEvent(_arg0, _arg1, _arg2, _arg3, _arg4);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_uploadLog:
                {
                    data.enforceInterface(DESCRIPTOR);
                    LogInfo _arg0;
                    // Same presence-flag and write-back protocol as reportPermission, applied to
                    // LogInfo.
                    if ((0 != data.readInt())) {
                        _arg0 = LogInfo.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.uploadLog(_arg0);
                    reply.writeNoException();
                    if ((_arg0 != null)) {
                        reply.writeInt(1);
                        _arg0.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_setState:
                {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    this.setState(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_uploadGps:
                {
                    data.enforceInterface(DESCRIPTOR);
                    GPSUpload _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = GPSUpload.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.uploadGps(_arg0);
                    reply.writeNoException();
                    if ((_arg0 != null)) {
                        reply.writeInt(1);
                        _arg0.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
            }
            // Unknown codes go to Binder's default handling, which returns false for codes it does
            // not handle; a false return is what triggers the proxy's default-implementation
            // fallback.
            return super.onTransact(code, data, reply, flags);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Client-side implementation wrapping a binder from another process; each method obtains
         * two parcels, writes the token and arguments, transacts and reads the reply.
         */
        private static class Proxy implements IDZDaemonService {
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void reportPermission(DZPermission permission) throws RemoteException {
                // Parcels come from a shared pool and must be recycled exactly once, which the
                // finally block below ensures.
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((permission != null)) {
                        _data.writeInt(1);
                        permission.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // transact returns false when the remote side did not handle the code; only
                    // then, and only if a default implementation is set, is the call handed to it
                    // instead of reading a reply.
                    boolean _status = remote.transact(Stub.TRANSACTION_reportPermission, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().reportPermission(permission);
                        return;
                    }
                    // Rethrows any exception the service wrote with writeNoException's
                    // counterpart, so a remote failure surfaces here rather than as a garbled
                    // read.
                    _reply.readException();
                    if ((0 != _reply.readInt())) {
                        // Copies the service's version of the object into the caller's instance;
                        // the stub writes flag 0 whenever the caller passed null, so this branch
                        // is not reached for a null argument.
                        permission.readFromParcel(_reply);
                    }
                } finally {
                    // Recycling in finally returns both parcels to the pool even when
                    // readException or readFromParcel throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void reportEvent(String event, String label, String page, int duration, String extra) throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Write order is the wire format; it must match the five sequential reads in
                    // onTransact.
                    _data.writeString(event);
                    _data.writeString(label);
                    _data.writeString(page);
                    _data.writeInt(duration);
                    _data.writeString(extra);
                    boolean _status = remote.transact(Stub.TRANSACTION_reportEvent, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().reportEvent(event, label, page, duration, extra);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void uploadLog(LogInfo logInfo) throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((logInfo != null)) {
                        _data.writeInt(1);
                        logInfo.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    boolean _status = this.remote.transact(Stub.TRANSACTION_uploadLog, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().uploadLog(logInfo);
                        return;
                    }
                    _reply.readException();
                    if ((0 != _reply.readInt())) {
                        logInfo.readFromParcel(_reply);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setState(int foreground) throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The int travels unchanged; neither side checks its range, so any value the
                    // caller passes reaches setState.
                    _data.writeInt(foreground);
                    boolean _status = remote.transact(Stub.TRANSACTION_setState, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().setState(foreground);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void uploadGps(GPSUpload gpsUpload) throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((gpsUpload != null)) {
                        _data.writeInt(1);
                        gpsUpload.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    boolean _status = remote.transact(Stub.TRANSACTION_uploadGps, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().uploadGps(gpsUpload);
                        return;
                    }
                    _reply.readException();
                    if ((0 != _reply.readInt())) {
                        gpsUpload.readFromParcel(_reply);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Local fallback used only when transact returns false; it stays null unless some
             * caller assigns it, in which case the fallback is skipped and the reply is read
             * normally.
             */
            public static IDZDaemonService sDefaultImpl;
        }

        /**
         * Codes are consecutive offsets from FIRST_CALL_TRANSACTION in declaration order; both
         * processes must agree on this numbering or calls reach the wrong method.
         */
        static final int TRANSACTION_reportPermission = (android.os.IBinder.FIRST_CALL_TRANSACTION
                + 0);
        static final int TRANSACTION_reportEvent = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_uploadLog = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_setState = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_uploadGps = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);

        public static IDZDaemonService getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }
    }
}
