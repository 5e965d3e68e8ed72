/*
 * Plays the start screen's opening video in a VideoView that fills the layout, and hands its end
 * or a play error to the complete listener. The listener must be set before playback ends. It
 * fires at most once per setting, because complete clears it before calling it.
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
 * The start screen's opening video: plays it once and calls the complete listener when it ends
 * or can't be played.
 */
public class WelcomeVideoGifLayout extends FrameLayout {
    private final VideoView videoView;
    private DoNextListener completeListener;

    public WelcomeVideoGifLayout(Context context) {
        this(context, null);
    }

    public WelcomeVideoGifLayout(Context context, AttributeSet attrs) {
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
                // True keeps VideoView from showing its own error dialog.
                return true;
            }
        });
    }

    /**
     * Clearing the listener before the call means that a completion and an error for the same
     * play, or a second end, find null and do nothing.
     */
    private void complete() {
        DoNextListener listener = completeListener;
        completeListener = null;
        if (listener != null) {
            listener.doNext();
        }
    }

    public void setCompleteListener(DoNextListener completeListener) {
        this.completeListener = completeListener;
    }

    /**
     * No null check is needed: the video view is final and is made in the constructor.
     */
    public void load(String url) {
        videoView.setVideoPath(url);
        videoView.start();
    }
}
