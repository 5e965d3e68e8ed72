/*
 * Keeps a single chat socket for one live post at a time. register builds the URL from the
 * configured base and the post id, closes any earlier socket, and starts a new one that pings and
 * reconnects. Every event of that socket passes through statusListener to the current
 * eventListener, if one is set. unregister closes the socket and drops the listener.
 */
package com.zenbefen.android.factory.websocket;

import android.content.Context;
import android.text.TextUtils;

import com.rabtman.wsmanager.WsManager;
import com.rabtman.wsmanager.listener.WsStatusListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.util.LogUtil;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Response;
import okio.ByteString;

/**
 * The one socket of a live post's chat: register connects it for the post (the configuration's
 * "attrs/spotSocketUrl" with the post id), and its messages and state go to the event listener.
 */
public class SpotShowWSManager {
    private static final String TAG = "SpotShowWSManager";
    /**
     * Created lazily by get() and kept for the life of the process.
     */
    private static SpotShowWSManager instance;

    private Context context;
    private WsManager wsManager;
    private SpotIMCallback eventListener;

    private SpotShowWSManager() {
    }

    /**
     * Synchronized so two threads calling at once cannot make two instances.
     */
    public static synchronized SpotShowWSManager get() {
        if (instance == null) {
            instance = new SpotShowWSManager();
        }
        return instance;
    }

    public void init(Context context) {
        // Stores the application context, so the singleton holds no activity.
        this.context = context.getApplicationContext();
    }

    public void setEventListener(SpotIMCallback eventListener) {
        this.eventListener = eventListener;
    }

    /**
     * Connects the socket for the post, in place of the one connected before.
     */
    public void register(Context context, String id) {
        // If init was never called, the caller's context is stored once; later calls keep it.
        if (this.context == null) {
            init(context);
        }
        String socketUrl = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/spotSocketUrl", "");
        // Returns before stopConnect, so a missing URL or id leaves any earlier socket running.
        if (TextUtils.isEmpty(socketUrl) || TextUtils.isEmpty(id)) {
            LogUtil.e(TAG, "no socket url or post id");
            return;
        }
        // For id 42, a base without '?' gets '?id=42', and a base that already has a query gets
        // '&id=42'.
        String url = socketUrl + (socketUrl.contains("?") ? "&" : "?") + "id=" + id;
        // The old socket is closed before the new one is built, so at most one socket is open
        // through this manager.
        stopConnect();
        // Pings every 10 seconds so a dead connection is noticed, and retries failed connects.
        OkHttpClient client = new OkHttpClient().newBuilder()
                .pingInterval(10, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .build();
        wsManager = new WsManager.Builder(this.context)
                .client(client)
                .needReconnect(true)
                .wsUrl(url)
                .build();
        // The listener is attached before startConnect so events from the start of the connection
        // reach it.
        wsManager.setWsStatusListener(statusListener);
        wsManager.startConnect();
    }

    /**
     * Closes the socket and forgets the listener.
     */
    public void unregister() {
        stopConnect();
        // The listener is cleared after closing, so close events that arrive later find no
        // listener and are dropped.
        eventListener = null;
    }

    private void stopConnect() {
        if (wsManager != null) {
            wsManager.stopConnect();
            wsManager = null;
        }
    }

    /**
     * Forwards each event only while a listener is set. Binary frames are decoded as UTF-8 text,
     * and a failure with no Throwable reports an empty message.
     */
    private final WsStatusListener statusListener = new WsStatusListener() {
        @Override
        public void onOpen(Response response) {
            if (eventListener != null) {
                eventListener.onOpen();
            }
        }

        @Override
        public void onMessage(String text) {
            if (eventListener != null) {
                eventListener.onReceiveMessage(text);
            }
        }

        @Override
        public void onMessage(ByteString bytes) {
            if (eventListener != null) {
                eventListener.onReceiveMessage(bytes.utf8());
            }
        }

        @Override
        public void onReconnect() {
            if (eventListener != null) {
                eventListener.onReconnect();
            }
        }

        @Override
        public void onClosing(int code, String reason) {
            if (eventListener != null) {
                eventListener.onClosing(code, reason);
            }
        }

        @Override
        public void onClosed(int code, String reason) {
            if (eventListener != null) {
                eventListener.onClosed(code, reason);
            }
        }

        @Override
        public void onFailure(Throwable t, Response response) {
            if (eventListener != null) {
                eventListener.onFailure(t == null ? "" : t.getMessage());
            }
        }
    };
}
