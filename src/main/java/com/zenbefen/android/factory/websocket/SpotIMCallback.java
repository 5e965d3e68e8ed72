package com.zenbefen.android.factory.websocket;

/**
 * What the live chat socket reports: its messages and its state.
 */
public interface SpotIMCallback {
    void onReceiveMessage(String message);

    void onOpen();

    void onReconnect();

    void onClosing(int code, String reason);

    void onClosed(int code, String reason);

    void onFailure(String failMsg);
}
