package com.zenbefen.android.factory.util.newsfeed;

/**
 * Answer of a news feed request.
 */
public interface INewsFeedsCallBack {
    void onResponseSuccess(String json);

    void onResponseError(String msg);
}
