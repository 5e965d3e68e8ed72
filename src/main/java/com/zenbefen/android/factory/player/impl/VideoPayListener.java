package com.zenbefen.android.factory.player.impl;

/**
 * The buttons of the player's paid-content layer.
 */
public interface VideoPayListener {

    void movieOnClick();

    void vipOnClick();

    void goLoginOnClick();

    void replayClick();
}
