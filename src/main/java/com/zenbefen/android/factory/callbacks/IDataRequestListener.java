package com.zenbefen.android.factory.callbacks;

/**
 * Answer of a detail request: the data (from the network or the cache), or the failure.
 */
public interface IDataRequestListener {
    void loadSuccess(Object object, boolean isNet);

    void loadFailure();
}
