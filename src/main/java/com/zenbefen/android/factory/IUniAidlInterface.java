/*
 * Declares calls that one process makes on another about praise, favourites, configuration, state
 * listeners, events, sharing, navigation and speech playback, and carries them over Binder. A
 * caller gets an implementation from Stub.asInterface. In the same process that is the Stub
 * itself. Otherwise it is a Proxy, which writes the interface token and the arguments into a
 * Parcel, sends them under a transaction code and reads the reply. On the serving side,
 * Stub.onTransact checks the token, reads the arguments in the same order, calls the subclass's
 * method and writes the result. Codes, argument order and result encoding must match on both
 * sides.
 */
package com.zenbefen.android.factory;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface between the main process and the mini-program process: shared state (praise,
 * favourite, configuration), events, navigation and speech playback.
 */
public interface IUniAidlInterface extends IInterface {
    /**
     * May return null; across processes the Bundle travels behind a presence flag.
     */
    Bundle update() throws RemoteException;
    /**
     * Boolean results cross the binder as an int, 1 for true and 0 for false.
     */
    boolean savePraise(String module) throws RemoteException;
    boolean isPraise(String module) throws RemoteException;
    String checkPraise(String module) throws RemoteException;
    boolean saveFavor(String module) throws RemoteException;
    boolean removeFavor(String module) throws RemoteException;
    boolean isFavor(String module) throws RemoteException;
    String getAppConfig(String module) throws RemoteException;
    /**
     * The listener is sent as its binder, and the serving side rebuilds it with
     * IStateChangeListener.Stub.asInterface.
     */
    void registerListener(IStateChangeListener listener) throws RemoteException;
    void unregisterListener(IStateChangeListener listener) throws RemoteException;
    void postEvent(String module) throws RemoteException;
    void shareTo(String module) throws RemoteException;
    void navigateTo(String module) throws RemoteException;
    void closeCurrentApp() throws RemoteException;
    void speechPlay(String module) throws RemoteException;
    void speechPause() throws RemoteException;
    void speechResume() throws RemoteException;
    void speechStop() throws RemoteException;
    void speechDestroy() throws RemoteException;
    /**
     * Returns the raw int written by the serving side; this interface gives the value no meaning.
     */
    int speechStatus() throws RemoteException;

    abstract class Stub extends Binder implements IUniAidlInterface {
        /**
         * Written first into every request and checked by enforceInterface, which rejects a parcel
         * written for another interface; both processes must use the same string.
         */
        private static final String DESCRIPTOR = "com.zenbefen.android.factory.IUniAidlInterface";

        /**
         * Codes start at 1, the value of IBinder.FIRST_CALL_TRANSACTION, and follow the
         * declaration order. Renumbering or inserting a code breaks calls between two builds that
         * number them differently.
         */
        static final int TRANSACTION_update = 1;
        static final int TRANSACTION_savePraise = 2;
        static final int TRANSACTION_isPraise = 3;
        static final int TRANSACTION_checkPraise = 4;
        static final int TRANSACTION_saveFavor = 5;
        static final int TRANSACTION_removeFavor = 6;
        static final int TRANSACTION_isFavor = 7;
        static final int TRANSACTION_getAppConfig = 8;
        static final int TRANSACTION_registerListener = 9;
        static final int TRANSACTION_unregisterListener = 10;
        static final int TRANSACTION_postEvent = 11;
        static final int TRANSACTION_shareTo = 12;
        static final int TRANSACTION_navigateTo = 13;
        static final int TRANSACTION_closeCurrentApp = 14;
        static final int TRANSACTION_speechPlay = 15;
        static final int TRANSACTION_speechPause = 16;
        static final int TRANSACTION_speechResume = 17;
        static final int TRANSACTION_speechStop = 18;
        static final int TRANSACTION_speechDestroy = 19;
        static final int TRANSACTION_speechStatus = 20;

        /**
         * attachInterface lets queryLocalInterface return this object when asInterface is called
         * in the same process.
         */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Null gives null. A binder from this process yields the local object directly, so calls
         * skip parceling. Any other binder is wrapped in a new Proxy.
         */
        public static IUniAidlInterface asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof IUniAidlInterface) {
                return (IUniAidlInterface) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            // The Stub is its own binder, so passing it to another process hands over this object.
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Each case mirrors one Proxy method: check the token, read the arguments in the order
            // the Proxy wrote them, call the method, write the no-exception header, then write the
            // result.
            switch (code) {
                // Answers the framework's descriptor query with the interface name, without
                // calling any method of the interface.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_update: {
                    data.enforceInterface(DESCRIPTOR);
                    Bundle result = this.update();
                    // The header must come before any result because the Proxy calls readException
                    // before reading the result.
                    reply.writeNoException();
                    if (result != null) {
                        // Writes 1 and then the Bundle, or a lone 0 for null; the Proxy reads this
                        // flag to decide whether a Bundle follows.
                        reply.writeInt(1);
                        // PARCELABLE_WRITE_RETURN_VALUE marks the Bundle as being written as a
                        // return value.
                        result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_savePraise: {
                    data.enforceInterface(DESCRIPTOR);
                    // readString yields null when the caller wrote null, and the method receives
                    // it as is.
                    boolean result = this.savePraise(data.readString());
                    reply.writeNoException();
                    // true becomes 1 and false becomes 0; the Proxy turns any nonzero int back
                    // into true.
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_isPraise: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = this.isPraise(data.readString());
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_checkPraise: {
                    data.enforceInterface(DESCRIPTOR);
                    String result = this.checkPraise(data.readString());
                    reply.writeNoException();
                    // writeString accepts null, so a null result reaches the caller as null.
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_saveFavor: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = this.saveFavor(data.readString());
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_removeFavor: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = this.removeFavor(data.readString());
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_isFavor: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = this.isFavor(data.readString());
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_getAppConfig: {
                    data.enforceInterface(DESCRIPTOR);
                    String result = this.getAppConfig(data.readString());
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_registerListener: {
                    data.enforceInterface(DESCRIPTOR);
                    // The caller's binder is turned back into a listener, and registerListener
                    // gets whatever asInterface returns for it.
                    this.registerListener(IStateChangeListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unregisterListener: {
                    data.enforceInterface(DESCRIPTOR);
                    this.unregisterListener(IStateChangeListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_postEvent: {
                    data.enforceInterface(DESCRIPTOR);
                    // Void calls still write the header, so the caller's readException sees
                    // success.
                    this.postEvent(data.readString());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_shareTo: {
                    data.enforceInterface(DESCRIPTOR);
                    // Same shape as postEvent; only the code and the called method differ, so a
                    // case reached under the wrong code would run the wrong method.
                    this.shareTo(data.readString());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_navigateTo: {
                    data.enforceInterface(DESCRIPTOR);
                    this.navigateTo(data.readString());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_closeCurrentApp: {
                    data.enforceInterface(DESCRIPTOR);
                    // No arguments are read for this code, matching the Proxy, which writes only
                    // the token.
                    this.closeCurrentApp();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_speechPlay: {
                    data.enforceInterface(DESCRIPTOR);
                    this.speechPlay(data.readString());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_speechPause: {
                    data.enforceInterface(DESCRIPTOR);
                    this.speechPause();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_speechResume: {
                    data.enforceInterface(DESCRIPTOR);
                    this.speechResume();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_speechStop: {
                    data.enforceInterface(DESCRIPTOR);
                    this.speechStop();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_speechDestroy: {
                    data.enforceInterface(DESCRIPTOR);
                    this.speechDestroy();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_speechStatus: {
                    data.enforceInterface(DESCRIPTOR);
                    // The int goes back unchanged; no range is checked on either side.
                    int result = this.speechStatus();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
            }
            // Codes not handled above go to Binder.onTransact, which handles the framework's own
            // codes and returns false for the rest.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Client side used for a binder from another process; each method builds a request, waits
         * for the reply and decodes it.
         */
        private static class Proxy implements IUniAidlInterface {
            /**
             * Binder of the serving process; every call goes through it.
             */
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                // Returns the remote binder, so handing this proxy to a further process passes the
                // same remote object.
                return mRemote;
            }

            @Override
            public Bundle update() throws RemoteException {
                // Both parcels come from a pool and are recycled in the finally block, even when
                // transact or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                Bundle result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Flag 0 makes the call synchronous: transact returns only after the serving
                    // side has written the reply.
                    mRemote.transact(TRANSACTION_update, data, reply, 0);
                    // Rethrows an exception that the serving side wrote into the reply; otherwise
                    // it consumes the no-exception header.
                    reply.readException();
                    // Reads the presence flag first. For example, 1 followed by a Bundle gives
                    // that Bundle, and a lone 0 gives null.
                    result = reply.readInt() != 0 ? Bundle.CREATOR.createFromParcel(reply) : null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public boolean savePraise(String module) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // A null module is written as a null string and read back as null by the Stub.
                    data.writeString(module);
                    mRemote.transact(TRANSACTION_savePraise, data, reply, 0);
                    reply.readException();
                    // Any nonzero int counts as true, matching the 1 or 0 the Stub writes.
                    result = reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public boolean isPraise(String module) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(module);
                    // The request layout is the same as savePraise's; only the code tells the
                    // serving side which method to run.
                    mRemote.transact(TRANSACTION_isPraise, data, reply, 0);
                    reply.readException();
                    result = reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public String checkPraise(String module) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(module);
                    mRemote.transact(TRANSACTION_checkPraise, data, reply, 0);
                    reply.readException();
                    // The string read here may be null when the serving method returned null.
                    result = reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public boolean saveFavor(String module) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(module);
                    mRemote.transact(TRANSACTION_saveFavor, data, reply, 0);
                    reply.readException();
                    result = reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public boolean removeFavor(String module) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(module);
                    // Code 6 selects removeFavor in onTransact. A code copied from another method
                    // here would run that other method instead.
                    mRemote.transact(TRANSACTION_removeFavor, data, reply, 0);
                    reply.readException();
                    result = reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public boolean isFavor(String module) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(module);
                    mRemote.transact(TRANSACTION_isFavor, data, reply, 0);
                    reply.readException();
                    result = reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public String getAppConfig(String module) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(module);
                    mRemote.transact(TRANSACTION_getAppConfig, data, reply, 0);
                    reply.readException();
                    // The configuration string is returned exactly as read, null included.
                    result = reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public void registerListener(IStateChangeListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Sends the listener's binder, or a null binder when the listener is null.
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    mRemote.transact(TRANSACTION_registerListener, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void unregisterListener(IStateChangeListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Written the same way as in registerListener, so both calls send the
                    // listener's own binder.
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    mRemote.transact(TRANSACTION_unregisterListener, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void postEvent(String module) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(module);
                    mRemote.transact(TRANSACTION_postEvent, data, reply, 0);
                    // The reply is still read even with no result, so an exception thrown by the
                    // serving method reaches this caller.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void shareTo(String module) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(module);
                    // A void call with one string argument; the caller waits until the serving
                    // side's shareTo returns.
                    mRemote.transact(TRANSACTION_shareTo, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void navigateTo(String module) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(module);
                    // Like shareTo, this blocks until the serving side's navigateTo returns or
                    // throws.
                    mRemote.transact(TRANSACTION_navigateTo, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void closeCurrentApp() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Sends only the token; no arguments follow for this code.
                    mRemote.transact(TRANSACTION_closeCurrentApp, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void speechPlay(String module) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(module);
                    // The string is the only argument; the serving side reads it back with
                    // readString before calling speechPlay.
                    mRemote.transact(TRANSACTION_speechPlay, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void speechPause() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Pause, resume, stop and destroy send only the token and differ solely in
                    // their code.
                    mRemote.transact(TRANSACTION_speechPause, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void speechResume() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_speechResume, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void speechStop() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_speechStop, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void speechDestroy() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_speechDestroy, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int speechStatus() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_speechStatus, data, reply, 0);
                    reply.readException();
                    // Reads the int directly, with no flag, because the Stub writes it with
                    // writeInt alone.
                    result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }
        }
    }
}
