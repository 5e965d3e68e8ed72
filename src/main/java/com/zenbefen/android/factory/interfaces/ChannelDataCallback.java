package com.zenbefen.android.factory.interfaces;

/**
 * Answer of a data request made for a native channel call.
 */
public interface ChannelDataCallback {
    void dataCallback(boolean isSuccess, Object object);
}
