/*
 * Each of the fifteen callbacks has an empty body, so an anonymous subclass can override only the
 * events it cares about. A method added to IVideoPlayAllStatusCallBack also needs an empty body
 * here, or this class and every subclass that relies on it stop compiling.
 */
package com.zenbefen.android.factory.player;

/**
 * IVideoPlayAllStatusCallBack that ignores every report; override the ones needed.
 */
public class VideoPlayAllStatusImpl implements IVideoPlayAllStatusCallBack {

    @Override
    public void loading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void playerPrepared() {
    }

    @Override
    public void playerPaused() {
    }

    @Override
    public void playerResumed() {
    }

    @Override
    public void playerStopped() {
    }

    @Override
    public void playComplete() {
    }

    @Override
    public void playerDestroyed() {
    }

    @Override
    public void error(int what, String msg) {
    }

    @Override
    public void fullScreen() {
    }

    @Override
    public void back() {
    }

    @Override
    public void lock(boolean locked) {
    }

    @Override
    public void screenShot(String filePath) {
    }

    @Override
    public void smallplayerclick() {
    }

    @Override
    public void share() {
    }
}
