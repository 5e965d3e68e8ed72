/*
 * Runs the bound service that answers IUniAidlInterface calls from another process and pushes
 * state changes back to its registered listeners. Each bind gets a MyUniBinder whose methods log
 * and then delegate to UniAppProcessMain or UniAppInitUtil. Between onCreate and onDestroy the
 * service is subscribed to bus events. Login-success, permission-failure and bind-success events,
 * as well as comment-text events, are relayed to every listener through sendDateToUniProcess. A
 * finished-reading event is turned into a "destoryaudio" UniMP event instead.
 */
package com.zenbefen.android.factory.service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.text.TextUtils;

import com.zenbefen.android.factory.IStateChangeListener;
import com.zenbefen.android.factory.IUniAidlInterface;
import com.zenbefen.android.factory.util.UniAppInitUtil;
import com.zenbefen.android.factory.util.aidl.UniAppProcessMain;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.LogUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UniAidlService extends Service {
    public static final String TAG = "UniAidl";
    /**
     * RemoteCallbackList keys listeners by their binder and drops entries whose process dies, so a
     * crashed client needs no manual cleanup here.
     */
    private RemoteCallbackList<IStateChangeListener> mListenerList = new RemoteCallbackList<>();
    /**
     * Matched alongside the two login actions; any of the three triggers onLoginStatusChange.
     */
    private static final String BIND_SUCCESS = "MANDATORY_BIND_SUCCESS";

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtil.i(TAG, "server:[onCreate]");
        // Must stay paired with the unregister in onDestroy, because the @Subscribe method below
        // only receives events while registered.
        EventUtil.getInstance().register(UniAidlService.this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        LogUtil.i(TAG, "server:[onBind]");
        // Every binder returned here works on the outer service's mListenerList, so a listener is
        // registered in the same list whichever binder instance the client holds.
        return new MyUniBinder();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        LogUtil.i(TAG, "server:[onUnbind]");
        // The base implementation returns false, so onRebind is not requested for later binds.
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.i(TAG, "server:[onDestroy]");
        EventUtil.getInstance().unregister(UniAidlService.this);
    }

    /**
     * ThreadMode.MAIN delivers on the main thread, so the broadcasts below run there. Events with
     * a null or empty action are dropped first.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBean event) {
        if (event == null || TextUtils.isEmpty(event.action)) {
            return;
        }
        LogUtil.d(TAG, String.format("server:[%s]", event.action));
        // All three actions trigger the same notification, and the client reacts by calling
        // update() to pull fresh info.
        if (TextUtils.equals("AUTHORITY_LOGIN_SUCCESS", event.action)
                || TextUtils.equals("AUTHORITY_PRMS_FAIL", event.action)
                || TextUtils.equals(BIND_SUCCESS, event.action)) {
            sendDateToUniProcess(new IBindistenters() {
                @Override
                public void doListener(IStateChangeListener listener) {
                    try {
                        listener.onLoginStatusChange();
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            });

        } else if (TextUtils.equals(event.sign, "readNewsService") && TextUtils.equals(event.action, "readNews_finish_state")) {
            // Reached only for the readNewsService sign combined with the finish action. The UniMP
            // side is told to release audio, and no listener is called.
            UniAppInitUtil.sendUniMPEvent("destoryaudio");
        } else if (TextUtils.equals(event.sign, "UNI_APP") && TextUtils.equals(event.action, "UNI_APP_COMMENT_CONTANT")) {
            // A String payload is expected. Null or empty text ends handling without a broadcast.
            String contant = (String) event.object;
            if (TextUtils.isEmpty(contant)) {
                return;
            }
            sendDateToUniProcess(new IBindistenters() {
                @Override
                public void doListener(IStateChangeListener listener) {
                    try {
                        // contant is never reassigned, which is what allows the anonymous class to
                        // capture it.
                        listener.onGetCommentContant(contant);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * beginBroadcast snapshots the registered listeners and must be paired with finishBroadcast;
     * starting a second broadcast before finishing throws IllegalStateException. Each callback
     * catches its own RemoteException, so one failing listener does not stop the loop.
     */
    private void sendDateToUniProcess(IBindistenters iBindistenters) {
        LogUtil.d(TAG, "server:[stateChange]");
        int N = mListenerList.beginBroadcast();
        for (int i = 0; i < N; i++) {
            IStateChangeListener listener = mListenerList.getBroadcastItem(i);
            if (listener != null) {
                iBindistenters.doListener(listener);
            }
        }
        mListenerList.finishBroadcast();
    }

    /**
     * The shape of a single listener call, which keeps the begin and finish broadcast bracket in
     * one place.
     */
    interface IBindistenters {
        void doListener(IStateChangeListener listener);
    }

    /**
     * Stub methods run on this process's binder threads rather than the main thread, so every
     * UniAppProcessMain call below is made off the main thread.
     */
    class MyUniBinder extends IUniAidlInterface.Stub {
        @Override
        public Bundle update() throws RemoteException {
            LogUtil.i(TAG, "server:[update]");
            return UniAppProcessMain.generalInfo();
        }

        @Override
        public boolean savePraise(String module) throws RemoteException {
            LogUtil.i(TAG, "server:[savePraise]" + module);
            return UniAppProcessMain.savePraise(module);
        }

        @Override
        public boolean isPraise(String module) throws RemoteException {
            LogUtil.i(TAG, "server:[isPraise]" + module);
            return UniAppProcessMain.isPraise(module);
        }

        @Override
        public String checkPraise(String module) throws RemoteException {
            LogUtil.i(TAG, "server:[checkPraise]" + module);
            return UniAppProcessMain.checkPraise(module);
        }

        @Override
        public boolean saveFavor(String module) throws RemoteException {
            LogUtil.i(TAG, "server:[saveFavor]" + module);
            return UniAppProcessMain.favor(module);
        }

        @Override
        public boolean removeFavor(String module) throws RemoteException {
            LogUtil.i(TAG, "server:[removeFavor]" + module);
            return UniAppProcessMain.removeFavor(module);
        }

        @Override
        public boolean isFavor(String module) throws RemoteException {
            LogUtil.i(TAG, "server:[isFavor]" + module);
            return UniAppProcessMain.isFavor(module);
        }

        @Override
        public String getAppConfig(String module) throws RemoteException {
            LogUtil.i(TAG, "server:[getAppConfig]" + module);
            return UniAppProcessMain.getAppConfig(module);
        }

        @Override
        public void registerListener(IStateChangeListener listener) throws RemoteException {
            LogUtil.i(TAG, "server:[registerListener]");
            // register returns false and keeps a single entry when the same listener binder is
            // registered twice.
            mListenerList.register(listener);
        }

        @Override
        public void unregisterListener(IStateChangeListener listener) throws RemoteException {
            LogUtil.i(TAG, "server:[unregisterListener]");
            // Entries are matched by binder, so the proxy the client passes removes the
            // registration it made earlier.
            mListenerList.unregister(listener);
        }

        @Override
        public void postEvent(String module) throws RemoteException {
            LogUtil.i(TAG, "server:[postEvent]");
            UniAppProcessMain.postEvent(module);
        }

        @Override
        public void shareTo(String module) throws RemoteException {
            LogUtil.i(TAG, "server:[shareTo]" + module);
            UniAppProcessMain.shareTo(module);
        }

        @Override
        public void navigateTo(String jsonData) throws RemoteException {
            LogUtil.i(TAG, "server:[navigateTo]" + jsonData);
            // Every "NaN" substring is removed before forwarding, so {"id":NaN} becomes {"id":}.
            // Null, empty and NaN-free input is forwarded unchanged.
            if (!TextUtils.isEmpty(jsonData) && jsonData.contains("NaN")) {
                jsonData = jsonData.replace("NaN", "");
                UniAppProcessMain.navigateTo(jsonData);
            } else {
                UniAppProcessMain.navigateTo(jsonData);
            }
        }

        @Override
        public void closeCurrentApp() throws RemoteException {
            LogUtil.i(TAG, "server:[closeCurrentApp]");
            UniAppInitUtil.closeCurrentApp();
        }

        /**
         * The speech methods only log and forward to UniAppProcessMain. The status int from
         * speechStatus is passed back as it is.
         */
        @Override
        public void speechPlay(String module) throws RemoteException {
            LogUtil.i(TAG, "server:[speechPlay]" + module);
            UniAppProcessMain.speechPlay(module);
        }

        @Override
        public void speechPause() throws RemoteException {
            LogUtil.i(TAG, "server:[speechPause]");
            UniAppProcessMain.speechPause();
        }

        @Override
        public void speechResume() throws RemoteException {
            LogUtil.i(TAG, "server:[speechResume]");
            UniAppProcessMain.speechResume();
        }

        @Override
        public void speechStop() throws RemoteException {
            LogUtil.i(TAG, "server:[speechStop]");
            UniAppProcessMain.speechStop();
        }

        @Override
        public void speechDestroy() throws RemoteException {
            LogUtil.i(TAG, "server:[speechDestroy]");
            UniAppProcessMain.speechDestroy();
        }

        @Override
        public int speechStatus() throws RemoteException {
            LogUtil.i(TAG, "server:[speechDestroy]");
            return UniAppProcessMain.speechStatus();
        }
    }
}
