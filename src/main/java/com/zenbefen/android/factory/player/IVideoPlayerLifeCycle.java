package com.zenbefen.android.factory.player;

/**
 * A player view that follows the lifecycle of the screen holding it.
 */
public interface IVideoPlayerLifeCycle {

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();
}
