/*
 * Implementers get one call per event. VideoPlayAllStatusImpl gives all fifteen an empty body, so
 * a listener overrides only the events it needs.
 */
package com.zenbefen.android.factory.player;

/**
 * Everything a player view reports to whoever embeds it.
 */
public interface IVideoPlayAllStatusCallBack {

    void loading();

    void hideLoading();

    void playerPrepared();

    void playerPaused();

    void playerResumed();

    void playerStopped();

    void playComplete();

    void playerDestroyed();

    void error(int what, String msg);

    void fullScreen();

    void back();

    void lock(boolean locked);

    void screenShot(String filePath);

    void smallplayerclick();

    void share();
}
