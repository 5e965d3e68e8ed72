package com.zenbefen.android.factory.list;

import android.content.Context;

import java.util.Map;

/**
 * A video player that floats over a list and follows the row it plays.
 */
public interface IListVideoPlayer {

    void initVideoView(Context context, Map<String, String> module_data, int screenWidth, int screenHeigth);

    void moveFloatContainer(int automaticScrollDistance);

    void showLoading();
}
