/*
 * Callback pairing the doSubscribe action with an isSubscribe boolean query.
 */
package com.zenbefen.android.factory.views;

public interface SubscribeStyle14Callback {
    void doSubscribe();

    boolean isSubscribe();
}
