// Stand-in for WsManager (com.rabtman.wsmanager, not served by the registry): a websocket client
// over OkHttp 3 that connects, sends text, reports its state to a WsStatusListener on the main
// thread, and reconnects after a failure when asked to.
package com.rabtman.wsmanager.listener;

import okhttp3.Response;
import okio.ByteString;

/** Override the events wanted; each one is called on the main thread. */
public abstract class WsStatusListener {

    public void onOpen(Response response) {
    }

    public void onMessage(String text) {
    }

    public void onMessage(ByteString bytes) {
    }

    public void onReconnect() {
    }

    public void onClosing(int code, String reason) {
    }

    public void onClosed(int code, String reason) {
    }

    public void onFailure(Throwable t, Response response) {
    }
}
