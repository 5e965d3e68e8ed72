/*
 * Call setLiveParams and setLiveCallBack before startLive. startLive builds a MediaPlayer on the
 * SurfaceView's holder and prepares it asynchronously. The prepared callback starts playback only
 * while the state is still starting, so a stop() that comes first wins. stop() and a synchronous
 * start failure both free the player through release() and return the state to idle, after which
 * startLive can run again.
 */
package com.zenbefen.android.hz24.haikang;

import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * Plays a camera's live stream (an RTSP URL) on a SurfaceView and reports to the screen through
 * its LiveCallBack: 10002 playing, 10003 stopped, 10006 the stream could not be opened, 10001 the
 * player could not start. The state is 0 idle, 1 starting, 2 playing.
 */
public class LiveControl {

    public static final int LIVE_INIT = 0;
    public static final int LIVE_STREAM = 1;
    public static final int LIVE_PLAY = 2;

    private static final int MSG_START_FAIL = 10001;
    private static final int MSG_PLAY_SUCCESS = 10002;
    private static final int MSG_STOP = 10003;
    private static final int MSG_RTSP_FAIL = 10006;

    private String mUrl;
    private String mName;
    private String mPassword;
    private LiveCallBack mCallBack;
    private MediaPlayer mPlayer;
    /**
     * volatile so each read sees the latest write from any thread.
     */
    private volatile int mState = LIVE_INIT;

    public void setLiveCallBack(LiveCallBack callBack) {
        mCallBack = callBack;
    }

    /**
     * Only stored here. withCredentials reads them at the next startLive.
     */
    public void setLiveParams(String url, String name, String password) {
        mUrl = url;
        mName = name;
        mPassword = password;
    }

    public int getLiveState() {
        return mState;
    }

    public void startLive(SurfaceView surfaceView) {
        // Only an idle control starts, so a call while starting or playing does nothing and
        // reports nothing.
        if (mState != LIVE_INIT) {
            return;
        }
        // Reports 10006 and stays idle, so a later call can still start.
        if (mUrl == null || mUrl.length() == 0 || surfaceView == null) {
            report(MSG_RTSP_FAIL);
            return;
        }
        // Set before the player exists, so the prepared listener, which accepts only this state,
        // will start playback.
        mState = LIVE_STREAM;
        SurfaceHolder holder = surfaceView.getHolder();
        MediaPlayer player = new MediaPlayer();
        // Kept at once so stop() can release the player even while preparation is still running.
        mPlayer = player;
        try {
            player.setDisplay(holder);
            player.setDataSource(withCredentials(mUrl));
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // If stop() came first the state is 0, so the prepared player is not started
                    // and no 10002 is sent.
                    if (mState == LIVE_STREAM) {
                        mp.start();
                        mState = LIVE_PLAY;
                        report(MSG_PLAY_SUCCESS);
                    }
                }
            });
            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    report(MSG_RTSP_FAIL);
                    // Returning true marks the error handled, so MediaPlayer does not go on to
                    // call a completion listener.
                    return true;
                }
            });
            // Returns at once; success comes later through onPrepared, so startLive ends with the
            // state still 1.
            player.prepareAsync();
        } catch (IOException | IllegalStateException | IllegalArgumentException | SecurityException e) {
            // A synchronous failure frees the player and returns to idle before reporting 10001,
            // so a retry starts afresh.
            release();
            mState = LIVE_INIT;
            report(MSG_START_FAIL);
        }
    }

    /** Stops the stream; the screen is told 10003. */
    public void stop() {
        // Stopping while idle changes nothing and sends no 10003.
        if (mState == LIVE_INIT) {
            return;
        }
        release();
        mState = LIVE_INIT;
        report(MSG_STOP);
    }

    private void release() {
        // The field is cleared first, so no later call reaches a released player.
        MediaPlayer player = mPlayer;
        mPlayer = null;
        if (player != null) {
            try {
                player.stop();
            } catch (IllegalStateException e) {
                // not started yet
            }
            player.release();
        }
    }

    /** The RTSP URL with the user name and password in it, when there are any. */
    private String withCredentials(String url) {
        if (mName == null || mName.length() == 0 || !url.startsWith("rtsp://") || url.contains("@")) {
            return url;
        }
        return "rtsp://" + mName + ":" + (mPassword == null ? "" : mPassword) + "@" + url.substring("rtsp://".length());
    }

    /**
     * With no callback set, messages are dropped.
     */
    private void report(int message) {
        if (mCallBack != null) {
            mCallBack.onMessageCallback(message);
        }
    }
}
