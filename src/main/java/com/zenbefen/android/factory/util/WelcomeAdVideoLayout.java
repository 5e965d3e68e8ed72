/*
 * Holds one VideoView that fills the layout and plays the start ad through it. setAdUrl starts the
 * ad from zero, pause keeps the position that resume seeks back to, and both the end of playback
 * and a play error go to the same complete listener. After destory, setAdUrl, pause and resume do
 * nothing.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.zenbefen.android.factory.interfaces.DoNextListener;

/**
 * The start screen's video ad: plays the ad file once and calls the complete listener when it
 * ends (or can't be played).
 */
public class WelcomeAdVideoLayout extends FrameLayout {
    /**
     * Set to null by destory; every playback method checks it first.
     */
    private VideoView videoView;
    private DoNextListener completeListener;
    /**
     * Playback position in milliseconds, kept by pause for resume: paused at 4200, resume seeks
     * back to 4200.
     */
    private int position;

    public WelcomeAdVideoLayout(Context context) {
        this(context, null);
    }

    public WelcomeAdVideoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                complete();
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                complete();
                // Returning true marks the error as handled, so VideoView shows no error dialog of
                // its own and the ad simply ends.
                return true;
            }
        });
    }

    /**
     * The listener stays set here, so each end or error reaches it again.
     */
    private void complete() {
        if (completeListener != null) {
            completeListener.doNext();
        }
    }

    public void setCompleteListener(DoNextListener completeListener) {
        this.completeListener = completeListener;
    }

    /**
     * Plays the ad video (a file path or an address) from the start.
     */
    public void setAdUrl(String url) {
        if (videoView == null) {
            return;
        }
        // Reset so that a resume after a new address starts the new video at its beginning, not at
        // the old video's pause point.
        position = 0;
        videoView.setVideoPath(url);
        videoView.start();
    }

    public void pause() {
        // Only a playing video saves its position, so a second pause keeps the first one's
        // position.
        if (videoView != null && videoView.isPlaying()) {
            position = videoView.getCurrentPosition();
            videoView.pause();
        }
    }

    public void resume() {
        if (videoView != null) {
            videoView.seekTo(position);
            videoView.start();
        }
    }

    /**
     * Stops playback, removes the view, and drops both the view and the listener, so a later end
     * reaches nothing.
     */
    public void destory() {
        if (videoView != null) {
            videoView.stopPlayback();
            removeView(videoView);
            videoView = null;
        }
        completeListener = null;
    }
}
