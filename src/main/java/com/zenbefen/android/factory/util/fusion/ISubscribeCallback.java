package com.zenbefen.android.factory.util.fusion;

/**
 * Steps of subscribing to (or unsubscribing from) an account.
 */
public interface ISubscribeCallback {
    void startSubscribe(boolean hasLogin);

    void subscribeSuccess(boolean isSubscribe, String msg);

    void subscribeError(boolean isSubscribe, String msg);
}
