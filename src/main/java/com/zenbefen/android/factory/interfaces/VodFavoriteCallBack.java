package com.zenbefen.android.factory.interfaces;

/**
 * Whether a video is (now) a favorite.
 */
public interface VodFavoriteCallBack {
    void onFavor(boolean isFavor);
}
