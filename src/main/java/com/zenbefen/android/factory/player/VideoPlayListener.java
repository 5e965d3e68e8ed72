package com.zenbefen.android.factory.player;

/**
 * Actions of the player's controls that the screen holding the player carries out.
 */
public interface VideoPlayListener {

    void back();

    void finish();

    void fullScreen();

    void comment();

    void share();

    void loadVideoUrl(String url);
}
