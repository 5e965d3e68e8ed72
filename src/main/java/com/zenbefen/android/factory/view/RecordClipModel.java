/*
 * Holds one video clip's time point and its state.
 */
package com.zenbefen.android.factory.view;

public class RecordClipModel {
    /**
     * 视频片段的时间点
     */
    public long timeInterval;

    /**
     * 视频片段的状态
     */
    public int state;
}
