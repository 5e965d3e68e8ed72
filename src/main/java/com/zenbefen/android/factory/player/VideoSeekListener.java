package com.zenbefen.android.factory.player;

/**
 * Told where the user let go of the seek bar, in whole seconds.
 */
public interface VideoSeekListener {

    void onSeekFinish(String seconds);
}
