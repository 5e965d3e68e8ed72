package com.zenbefen.android.factory;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zenbefen.android.factory.player.NormalPlayer;
import com.zenbefen.android.factory.player.impl.VideoPlayerProgressListener;

/**
 * Player of the short-video pager. Stand-in for the pre-loading player of the Tencent video SDK,
 * which is not available here: it plays through NormalPlayer (the system player); the previous and
 * next addresses it would load ahead are only kept, nothing is loaded ahead.
 */
public class TencentPreLoadPlayer extends NormalPlayer {

    private static final long PROGRESS_INTERVAL = 500;

    private int isPlayNext;
    private String lastUrl;
    private String nextUrl;
    private VideoPlayerProgressListener progressListener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    /** Reports the played share of the video, in percent, every half second. */
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (progressListener == null) {
                return;
            }
            long duration = getTime();
            if (duration > 0) {
                progressListener.onProgress((int) (getCurrentPos() * 100 / duration));
            }
            handler.postDelayed(this, PROGRESS_INTERVAL);
        }
    };

    public TencentPreLoadPlayer(Context context) {
        super(context);
    }

    /** Which way the pager moved to the address set next (the pager's own code). */
    public void setIsPlayNext(int isPlayNext) {
        this.isPlayNext = isPlayNext;
    }

    /** The neighbours of the current video. */
    public void setPrepared(String lastUrl, String nextUrl) {
        this.lastUrl = lastUrl;
        this.nextUrl = nextUrl;
    }

    public void setVideoProgressListener(VideoPlayerProgressListener listener) {
        this.progressListener = listener;
        handler.removeCallbacks(progressTask);
        if (listener != null) {
            handler.postDelayed(progressTask, PROGRESS_INTERVAL);
        }
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(progressTask);
        progressListener = null;
        super.onDestroy();
    }
}
