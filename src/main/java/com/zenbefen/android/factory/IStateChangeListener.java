/*
 * Declares a two-method callback interface that can cross process boundaries through Binder.
 * asInterface returns the local Stub when caller and implementer share a process, otherwise a
 * Proxy that writes the interface token and arguments into a Parcel and calls transact; the Stub's
 * onTransact checks the token, reads the arguments in the same order and calls the implementation.
 * Calls pass flags 0, so they wait for the reply, and an exception written by the remote side is
 * rethrown by readException. A process-wide default implementation can be installed once and
 * serves calls whose code the remote reports as unhandled.
 */
package com.zenbefen.android.factory;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IStateChangeListener extends IInterface {
    void onLoginStatusChange() throws RemoteException;
    void onGetCommentContant(String content) throws RemoteException;

    abstract class Stub extends Binder implements IStateChangeListener {
        /**
         * Must be identical on both sides: proxies write it as the interface token and
         * enforceInterface rejects a parcel carrying any other.
         */
        private static final String DESCRIPTOR = "com.zenbefen.android.factory.IStateChangeListener";

        /**
         * Codes shared by Stub and Proxy; 1 equals IBinder.FIRST_CALL_TRANSACTION, and changing
         * either value breaks callers built against the old numbering.
         */
        static final int TRANSACTION_onLoginStatusChange = 1;
        static final int TRANSACTION_onGetCommentContant = 2;

        public Stub() {
            // Registers this object under DESCRIPTOR so queryLocalInterface finds it within the
            // same process.
            attachInterface(this, DESCRIPTOR);
        }

        public static IStateChangeListener asInterface(IBinder obj) {
            // A null binder gives null; a same-process object is returned directly, skipping
            // parceling.
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof IStateChangeListener) {
                return (IStateChangeListener) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers the framework's descriptor query.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onLoginStatusChange:
                    data.enforceInterface(DESCRIPTOR);
                    this.onLoginStatusChange();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onGetCommentContant:
                    data.enforceInterface(DESCRIPTOR);
                    // Read in the order the proxy wrote it: token first, then the string.
                    String contant = data.readString();
                    this.onGetCommentContant(contant);
                    reply.writeNoException();
                    return true;
            }
            // Unknown codes go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IStateChangeListener {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public void onLoginStatusChange() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_onLoginStatusChange, _data, _reply, 0);
                    // transact returns false when the remote did not handle the code; the default
                    // implementation, if installed, then serves the call locally.
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().onLoginStatusChange();
                        return;
                    }
                    _reply.readException();
                } finally {
                    // Both parcels are returned to the pool even when transact or readException
                    // throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void onGetCommentContant(String contant) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(contant);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_onGetCommentContant, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().onGetCommentContant(contant);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Static, so one default is shared by every proxy in the process.
             */
            public static IStateChangeListener sDefaultImpl;

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }
        }

        public static boolean setDefaultImpl(IStateChangeListener impl) {
            // Can be set once: after a default is installed any further call throws, even with
            // null; before that, null is ignored and returns false.
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (impl != null) {
                Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        public static IStateChangeListener getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }
    }

    /**
     * No-op implementation whose asBinder is null, usable as a default.
     */
    class Default implements IStateChangeListener {
        @Override
        public void onLoginStatusChange() throws RemoteException {

        }

        @Override
        public void onGetCommentContant(String content) throws RemoteException {

        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }
}
