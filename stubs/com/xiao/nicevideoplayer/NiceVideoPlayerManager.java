// Stand-in for NiceVideoPlayer (com.xiao.nicevideoplayer, not served): keeps the one player that is
// playing, so that starting another, leaving a screen or pressing back can release it or leave its full
// screen.
package com.xiao.nicevideoplayer;

public class NiceVideoPlayerManager {

    private static NiceVideoPlayerManager instance;
    private NiceVideoPlayer current;

    private NiceVideoPlayerManager() {
    }

    public static synchronized NiceVideoPlayerManager instance() {
        if (instance == null) {
            instance = new NiceVideoPlayerManager();
        }
        return instance;
    }

    /** A player that starts releases the one before it. */
    void setCurrentNiceVideoPlayer(NiceVideoPlayer player) {
        if (current != player) {
            releaseNiceVideoPlayer();
            current = player;
        }
    }

    public void releaseNiceVideoPlayer() {
        if (current != null) {
            NiceVideoPlayer player = current;
            current = null;
            player.release();
        }
    }

    /** Leaves the current player's full screen if it is in it, and says whether it did. */
    public boolean onBackPressd() {
        if (current != null && current.isFullScreen()) {
            return current.exitFullScreen();
        }
        return false;
    }
}
