package com.zenbefen.android.factory.comptencentplayer;

/**
 * What a live player reports to the screen that started the play.
 */
public interface TencentLiveCallback {
}
