/*
 * Callback interface that receives integer message codes from live-view code.
 */
package com.zenbefen.android.hz24.haikang;

public interface LiveCallBack {
    /**
     * 消息回调
     */
    void onMessageCallback(int msg);
}
