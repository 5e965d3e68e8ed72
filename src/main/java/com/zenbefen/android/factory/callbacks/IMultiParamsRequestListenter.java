package com.zenbefen.android.factory.callbacks;

/**
 * Answer of several requests made together: their data in order.
 */
public interface IMultiParamsRequestListenter {
    void next(String... data);
}
