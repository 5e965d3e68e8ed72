package com.zenbefen.android.factory.listeners;

/**
 * Outcome of paying an order.
 */
public interface OrderPayCallBack {
    void paySuccessListener();

    void payFailListener();

    void payCancleListener();
}
