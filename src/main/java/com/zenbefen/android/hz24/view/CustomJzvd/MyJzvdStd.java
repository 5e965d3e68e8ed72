package com.zenbefen.android.hz24.view.CustomJzvd;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

import cn.jzvd.JzvdStd;

/**
 * The TV and radio player of the Look and Listen tab: a JzvdStd that knows whether it plays a
 * video or an audio stream, can be paused from outside, and follows its screen leaving.
 */
public class MyJzvdStd extends JzvdStd {

    public static final int CONTANT_START_VIDEO = 1;
    public static final int CONTANT_START_AUDIO = 2;

    private int mPlayMode = CONTANT_START_VIDEO;
    private boolean mWifiListening;

    public MyJzvdStd(Context context) {
        super(context);
    }

    public MyJzvdStd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Video or audio (CONTANT_START_VIDEO / CONTANT_START_AUDIO). */
    public void setPalyMode(int mode) {
        mPlayMode = mode;
    }

    public boolean isPalyVideo() {
        return mPlayMode == CONTANT_START_VIDEO && state == STATE_PLAYING;
    }

    public boolean isPalyAudio() {
        return mPlayMode == CONTANT_START_AUDIO && state == STATE_PLAYING;
    }

    /** Pauses the stream when it plays. */
    public void pauseVideo() {
        if (state == STATE_PLAYING && mediaInterface != null) {
            mediaInterface.pause();
            onStatePause();
        }
    }

    /** On Wi-Fi no mobile-data prompt is needed: it counts as shown. */
    public void hideWifiDialog() {
        WIFI_TIP_DIALOG_SHOWED = true;
    }

    @Override
    public void showWifiDialog() {
        if (!WIFI_TIP_DIALOG_SHOWED) {
            super.showWifiDialog();
        }
    }

    @Override
    public void startVideo() {
        super.startVideo();
        if (!mWifiListening) {
            registerWifiListener(getContext());
            mWifiListening = true;
        }
    }

    /** Whether the progress bar may be dragged: not for a live stream, yes for a replay. */
    public void setVisibility(boolean seekable) {
        if (progressBar != null) {
            progressBar.setEnabled(seekable);
        }
    }

    /** Called when the screen pauses or stops: a closing screen ends the stream. */
    public void checkChange(Activity activity) {
        if (activity != null && activity.isFinishing()) {
            reset();
        }
    }

    /** After another screen returns, playback that was paused goes on. */
    public void onResultActivity(int requestCode, Activity activity) {
        if (state == STATE_PAUSE && mediaInterface != null) {
            mediaInterface.start();
            onStatePlaying();
        }
    }

    /** Stops listening to network changes and releases the player (the screen is destroyed). */
    public void unregister() {
        if (mWifiListening) {
            unregisterWifiListener(getContext());
            mWifiListening = false;
        }
        reset();
    }
}
