package com.zenbefen.android.factory.callbacks;

/**
 * A detail screen told of the reading settings chosen in its pop-ups.
 */
public interface INewsDetailCallBack {
    void setFontSize(int size);
}
