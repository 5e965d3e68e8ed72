package com.zenbefen.android.factory.util;

/**
 * Helpers of the news detail screens.
 */
public class NewsDetailUtil {

    /**
     * A detail screen told of the reading settings chosen in its pop-ups (the font size of
     * FontPopWindow); the same call as callbacks.INewsDetailCallBack.
     */
    public interface INewsDetailCallBack extends com.zenbefen.android.factory.callbacks.INewsDetailCallBack {
    }
}
