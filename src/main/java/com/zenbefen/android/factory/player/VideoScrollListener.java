package com.zenbefen.android.factory.player;

/**
 * Told how far a vertical swipe over the player has moved.
 */
public interface VideoScrollListener {

    void deltaY(float deltaY);
}
