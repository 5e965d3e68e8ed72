package com.zenbefen.android.factory.util.newsfeed;

import com.zenbefen.android.util.HGLNet;

/**
 * Stand-in for the bridge to the outside news-feed service ("youliao"), whose request library
 * (com.zenbefen.android.factory.youliao) is not part of this build: HogeNewsFeedUtil.checkNewsFeeds
 * fails without it, so the feed stays off. A detail request answers through the error listener;
 * the tracking and report calls send nothing.
 */
public class HogeYouLiaoUtil {
    private static final String NOT_AVAILABLE = "news feed service not available";

    public static void loadNewsDetails(String id, HGLNet.SuccessResponseListener successListener,
                                       HGLNet.ErrorResponseListener errorListener) {
        if (errorListener != null) {
            errorListener.errorResponse(NOT_AVAILABLE);
        }
    }

    public static void trackNewsFeedback(String id, String strType, String uuid, String[] disLikeItems) {
    }

    public static void trackNewsExposure(String id, String strType, String uuid) {
    }

    public static void trackNewsClick(String id, String strType, String uuid) {
    }

    public static void reportNews(String recId, String strType, String content) {
    }
}
