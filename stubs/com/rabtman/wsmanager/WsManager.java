// Stand-in for WsManager (com.rabtman.wsmanager, not served by the registry): a websocket client
// over OkHttp 3 that connects, sends text, reports its state to a WsStatusListener on the main
// thread, and reconnects after a failure when asked to.
package com.rabtman.wsmanager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.rabtman.wsmanager.listener.WsStatusListener;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;

public class WsManager {
    private static final int NORMAL_CLOSE = 1000;
    private static final long RECONNECT_BASE_DELAY_MS = 5000;
    private static final long RECONNECT_MAX_DELAY_MS = 60000;

    private final String wsUrl;
    private final OkHttpClient client;
    private final boolean needReconnect;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private WsStatusListener wsStatusListener;
    private WebSocket webSocket;
    private boolean connected;
    private boolean manualClose;
    private int reconnectCount;

    private final Runnable reconnectTask = new Runnable() {
        @Override
        public void run() {
            if (wsStatusListener != null) {
                wsStatusListener.onReconnect();
            }
            connect();
        }
    };

    private WsManager(Builder builder) {
        this.wsUrl = builder.wsUrl;
        this.client = builder.client != null ? builder.client : new OkHttpClient();
        this.needReconnect = builder.needReconnect;
    }

    public void setWsStatusListener(WsStatusListener listener) {
        this.wsStatusListener = listener;
    }

    public synchronized boolean isWsConnected() {
        return connected;
    }

    public synchronized void startConnect() {
        manualClose = false;
        connect();
    }

    /** Closes the socket and stops any pending reconnect. */
    public synchronized void stopConnect() {
        manualClose = true;
        mainHandler.removeCallbacks(reconnectTask);
        if (webSocket != null) {
            if (!webSocket.close(NORMAL_CLOSE, "normal close")) {
                webSocket.cancel();
            }
            webSocket = null;
        }
        connected = false;
    }

    /** False when not connected or when the socket refuses the message. */
    public synchronized boolean sendMessage(String msg) {
        return connected && webSocket != null && webSocket.send(msg);
    }

    private synchronized void connect() {
        if (manualClose || wsUrl == null) {
            return;
        }
        if (webSocket != null) {
            webSocket.cancel();
        }
        Request request = new Request.Builder().url(wsUrl).build();
        webSocket = client.newWebSocket(request, new SocketListener());
    }

    private synchronized void scheduleReconnect() {
        if (!needReconnect || manualClose) {
            return;
        }
        reconnectCount++;
        long delay = Math.min(RECONNECT_BASE_DELAY_MS * reconnectCount, RECONNECT_MAX_DELAY_MS);
        mainHandler.removeCallbacks(reconnectTask);
        mainHandler.postDelayed(reconnectTask, delay);
    }

    private void onMain(Runnable r) {
        mainHandler.post(r);
    }

    private class SocketListener extends WebSocketListener {
        private boolean current(WebSocket socket) {
            synchronized (WsManager.this) {
                return socket == webSocket;
            }
        }

        @Override
        public void onOpen(WebSocket socket, final Response response) {
            synchronized (WsManager.this) {
                if (socket != webSocket) {
                    return;
                }
                connected = true;
                reconnectCount = 0;
            }
            onMain(new Runnable() {
                @Override
                public void run() {
                    if (wsStatusListener != null) {
                        wsStatusListener.onOpen(response);
                    }
                }
            });
        }

        @Override
        public void onMessage(WebSocket socket, final String text) {
            if (!current(socket)) {
                return;
            }
            onMain(new Runnable() {
                @Override
                public void run() {
                    if (wsStatusListener != null) {
                        wsStatusListener.onMessage(text);
                    }
                }
            });
        }

        @Override
        public void onMessage(WebSocket socket, final ByteString bytes) {
            if (!current(socket)) {
                return;
            }
            onMain(new Runnable() {
                @Override
                public void run() {
                    if (wsStatusListener != null) {
                        wsStatusListener.onMessage(bytes);
                    }
                }
            });
        }

        @Override
        public void onClosing(WebSocket socket, final int code, final String reason) {
            socket.close(code, reason);
            if (!current(socket)) {
                return;
            }
            onMain(new Runnable() {
                @Override
                public void run() {
                    if (wsStatusListener != null) {
                        wsStatusListener.onClosing(code, reason);
                    }
                }
            });
        }

        @Override
        public void onClosed(WebSocket socket, final int code, final String reason) {
            synchronized (WsManager.this) {
                if (socket != webSocket) {
                    return;
                }
                connected = false;
                webSocket = null;
            }
            onMain(new Runnable() {
                @Override
                public void run() {
                    if (wsStatusListener != null) {
                        wsStatusListener.onClosed(code, reason);
                    }
                }
            });
        }

        @Override
        public void onFailure(WebSocket socket, final Throwable t, final Response response) {
            synchronized (WsManager.this) {
                if (socket != webSocket) {
                    return;
                }
                connected = false;
                webSocket = null;
            }
            onMain(new Runnable() {
                @Override
                public void run() {
                    if (wsStatusListener != null) {
                        wsStatusListener.onFailure(t, response);
                    }
                }
            });
            scheduleReconnect();
        }
    }

    public static final class Builder {
        private String wsUrl;
        private OkHttpClient client;
        private boolean needReconnect = true;

        /**
         * The context is ignored in this stub; the WsManager library keeps it and checks the
         * network before it schedules a reconnect.
         */
        public Builder(Context context) {
        }

        public Builder wsUrl(String wsUrl) {
            this.wsUrl = wsUrl;
            return this;
        }

        public Builder client(OkHttpClient client) {
            this.client = client;
            return this;
        }

        public Builder needReconnect(boolean needReconnect) {
            this.needReconnect = needReconnect;
            return this;
        }

        public WsManager build() {
            return new WsManager(this);
        }
    }
}
