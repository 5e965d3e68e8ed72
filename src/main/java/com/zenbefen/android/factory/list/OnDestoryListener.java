package com.zenbefen.android.factory.list;

/**
 * Told when the list player is destroyed.
 */
public interface OnDestoryListener {

    void destory();
}
