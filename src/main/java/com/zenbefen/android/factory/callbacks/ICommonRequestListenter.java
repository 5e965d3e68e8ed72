package com.zenbefen.android.factory.callbacks;

/**
 * Answer of a request: its data.
 */
public interface ICommonRequestListenter {
    void next(String data);
}
