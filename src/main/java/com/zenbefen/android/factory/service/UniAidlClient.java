/*
 * Keeps one shared client connection to the service bound through the action string below, hands
 * its AIDL proxy to callers and receives state-change calls back from it. connect binds with
 * BIND_AUTO_CREATE. onServiceConnected then stores the proxy, registers the listener stub, copies
 * the Bundle from update() into UniAppProcessUni and fires the one-shot connect callback. The
 * listener stub refreshes that info when login status changes and forwards comment text to
 * HGUniMPModule. unregister clears the proxy, both callbacks and the shared instance, so the next
 * getInstance builds a fresh client.
 */
package com.zenbefen.android.factory.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.zenbefen.android.factory.IStateChangeListener;
import com.zenbefen.android.factory.IUniAidlInterface;
import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.extension.module.HGUniMPModule;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.aidl.UniAppProcessUni;
import com.zenbefen.android.util.LogUtil;

public class UniAidlClient implements ServiceConnection {

    /**
     * Proxy set in onServiceConnected; it is null before the first bind completes and after
     * unregister.
     */
    private IUniAidlInterface service;
    /**
     * One-shot callback, run and cleared once a connection is ready, or run at once by connect if
     * one already is.
     */
    private UniAidlCallback connectCallback = null;
    /**
     * One-shot callback, run and cleared by the next onLoginStatusChange.
     */
    private UniAidlCallback stateChangeCallback = null;
    private static UniAidlClient instance;

    /**
     * Lazily creates the shared client. After unregister sets instance to null, the next call
     * returns a new client with no stored proxy or callbacks.
     */
    public static UniAidlClient getInstance() {
        if (instance == null) {
            instance = new UniAidlClient();
        }

        return instance;
    }

    /**
     * Binding finishes asynchronously in onServiceConnected, so on a call that has to start the
     * bind the returned proxy can still be null.
     */
    public IUniAidlInterface getService() {
        if(!isConnected()){
            connect(BaseApplication.getInstance());
        }
        LogUtil.i(UniAidlService.TAG, "server:[onCreate]");
        return service;
    }

    public void setStateChangeCallBack(UniAidlCallback stateChangeCallBack) {
        this.stateChangeCallback = stateChangeCallBack;
    }

    public UniAidlClient setConnectCallBack(UniAidlCallback connectCallback) {
        this.connectCallback = connectCallback;
        return instance;
    }

    /**
     * A held proxy whose binder has died counts as disconnected and also triggers unregister,
     * which wipes both callbacks and the shared instance.
     */
    public boolean isConnected() {
        if (service == null) {
            return  false;
        }
        if (!service.asBinder().isBinderAlive()) {
            unregister();
            return false;
        }
        return true;
    }

    public void connect(Context mContext) {
        // onServiceConnected will not fire again for a live connection, so a pending connect
        // callback is run here instead.
        if (isConnected()) {
            if (connectCallback != null) {
                connectCallback.callBack();
                connectCallback = null;
            }
            return;
        }
        Intent intent = new Intent();
        intent.setAction("com.zenbefen.android.factory.unimp.aidl");
        // Limiting the implicit intent to this app's own package lets bindService resolve it,
        // since Android rejects bindService with a plain implicit intent from API 21 on.
        intent.setPackage(Util.getPackageName(mContext));
        mContext.bindService(intent, getInstance(),Context.BIND_AUTO_CREATE);
    }

    public void disconnect(Context mContext) {
        if (service != null) {
            mContext.unbindService(getInstance());
        }
    }

    public void unregister() {
        LogUtil.i(UniAidlService.TAG, "client:[unregister]");
        // The remote call is skipped for a dead binder, where it could only fail, but local state
        // is still cleared below.
        if (service != null && service.asBinder().isBinderAlive()) {
            try {
                service.unregisterListener(onStateChangeListener);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        connectCallback = null;
        stateChangeCallback = null;
        service = null;
        instance = null;
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        LogUtil.e(UniAidlService.TAG, "client:[onServiceConnected]");
        // asInterface returns the local object when the binder is in this process and a proxy
        // otherwise.
        service = IUniAidlInterface.Stub.asInterface(iBinder);
        try {
            // The listener is registered before the info is pulled so that later login changes
            // also reach the stub. A RemoteException here still lets the connect callback below
            // run.
            service.registerListener(onStateChangeListener);
            UniAppProcessUni.updateInfo(service.update());
        } catch (RemoteException e) {
            LogUtil.e(UniAidlService.TAG, "client:[onServiceConnected] RemoteException : " + e.getMessage());
            e.printStackTrace();
        }
        if (connectCallback != null) {
            connectCallback.callBack();
            connectCallback = null;
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        LogUtil.i(UniAidlService.TAG, "client:[onServiceDisconnected]");
        unregister();
    }

    /**
     * Binder stub that the service calls into. Incoming calls arrive on this process's binder
     * threads. The linkToDeath override only adds a log line, and pingBinder and unlinkToDeath
     * simply defer to the base class.
     */
    private final IStateChangeListener onStateChangeListener = new IStateChangeListener.Stub() {


        @Override
        public void linkToDeath(DeathRecipient recipient, int flags) {
            super.linkToDeath(recipient, flags);
            LogUtil.e(UniAidlService.TAG, "client:[linkToDeath]");
        }

        @Override
        public boolean pingBinder() {
            return super.pingBinder();
        }

        @Override
        public boolean unlinkToDeath(DeathRecipient recipient, int flags) {
            return super.unlinkToDeath(recipient, flags);
        }

        @Override
        public void onLoginStatusChange() throws RemoteException {
            LogUtil.i(UniAidlService.TAG, "client:[onLoginStatusChange]");
            // Nothing happens when no proxy is held, because refreshing the info needs update().
            if (service != null) {
                try {
                    UniAppProcessUni.updateInfo(service.update());
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                if (stateChangeCallback != null) {
                    LogUtil.i(UniAidlService.TAG, "client:[stateChangeCallback callBack]");
                    stateChangeCallback.callBack();
                    stateChangeCallback = null;
                } else {
                    LogUtil.i(UniAidlService.TAG, "client:[stateChangeCallback NULL ]");
                }
            }

        }

        @Override
        public void onGetCommentContant(String contant) throws RemoteException {
            // The static callback is invoked once and then cleared, so only the first comment text
            // received after it is set is delivered.
            if(HGUniMPModule.getCommentCallback != null){
                LogUtil.i(UniAidlService.TAG, "server:[UNI_APP_COMMENT_CONTANT]11111"+contant);
                HGUniMPModule.getCommentCallback.invoke(contant);
                HGUniMPModule.getCommentCallback = null;
            }

        }
    };
}
