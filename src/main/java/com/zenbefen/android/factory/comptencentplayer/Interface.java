/*
 * Declares the contracts for a live stream player and a live pusher as nested interfaces. A player
 * gets a stream address and a TencentLiveCallback in onStartPlay, and has its own pause, resume,
 * stop, release and seek calls. getPlayerView and getPreviewView hand out the views that a screen
 * puts in its layout.
 */
package com.zenbefen.android.factory.comptencentplayer;

import android.view.View;

/**
 * The live player and pusher that a live module builds by name (TencentLivePlayerImpl,
 * TencentLivePusherImpl), so that the screens compile without their implementation.
 */
public class Interface {

    /**
     * It declares no methods, so any implementing object can be given to setLivePlayListener.
     */
    public interface TencentLivePlayListener {
    }

    public interface TencentLivePlayer {
        void onStartPlay(String url, TencentLiveCallback callback);

        void onResumePlay();

        void onPausePlay();

        void onStopPlay();

        void releasePlay();

        View getPlayerView();

        void setLivePlayListener(TencentLivePlayListener listener);

        /**
         * This interface does not define what the playType values mean; each implementation
         * decides.
         */
        void setPlayType(int playType);

        void tryPaly();

        void setRenderMode(boolean isFillScreen);

        void setRenderRotation(int renderRotation);

        void seekTo(int position);

        boolean isPlaying();
    }

    public interface TencentLivePusher {
        void setAudio(boolean audio);

        void switchCamera();

        /**
         * Takes a style and three integer levels; their ranges are not set here.
         */
        void beautyFilter(int beautyStyle, int beautyLevel, int whiteningLevel, int ruddyLevel);

        View getPreviewView();

        boolean isFrontCamera();

        void switchFlash();

        void setMute(boolean isMute);

        void setMirror(boolean isMirror);

        void onPausePush();

        void onResumePush();
    }
}
