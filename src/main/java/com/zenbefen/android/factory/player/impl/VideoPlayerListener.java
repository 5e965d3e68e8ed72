package com.zenbefen.android.factory.player.impl;

/**
 * Events of a playing video, from the player to the view that controls it.
 */
public interface VideoPlayerListener {

    void prepared();

    void error(String playerId, int what, int extra);

    void info(String playerId, int what, int extra);

    void completed();

    void seekCompleted();

    void buffered(String playerId, int percent);

    void close();

    void getVideoSize(int width, int height);
}
