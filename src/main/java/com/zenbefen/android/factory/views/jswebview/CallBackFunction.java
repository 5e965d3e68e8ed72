package com.zenbefen.android.factory.views.jswebview;

/**
 * Receives the answer sent back through the page bridge.
 */
public interface CallBackFunction {

    void onCallBack(String data);
}
