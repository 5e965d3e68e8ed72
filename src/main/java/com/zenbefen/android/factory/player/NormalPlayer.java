/*
 * Wraps one TextureVideoView, forwards its MediaPlayer events to a single VideoPlayerListener, and
 * turns IVideoPlayer calls into calls on that view. The view opens the video only once it has both
 * a url and a drawing surface, and it holds a start request until the video is prepared, so play()
 * may come first. A saved return position is applied in the prepared callback, because seeks
 * before that point are dropped. The listener is read each time an event fires, so events that
 * arrive before setPlayerListener are lost.
 */
package com.zenbefen.android.factory.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.player.impl.VideoPlayerListener;
import com.zenbefen.android.factory.player.util.VideoPlayerUtil;

/**
 * The system player (MediaPlayer on a TextureVideoView) as an IVideoPlayer; player type 0. It is
 * itself the view that holds the video (the players are added to the screen as views).
 */
public class NormalPlayer extends FrameLayout implements IVideoPlayer {

    /**
     * Sent with error, info and buffering events to tag them as coming from the system player.
     */
    private static final String PLAYER_ID = "normal";

    private final Context context;
    private final TextureVideoView videoView;
    private VideoPlayerListener listener;
    private String url;
    private boolean isLive;
    /**
     * Set only by onpause, so onresume restarts only a video this player paused itself, not one
     * that was stopped or never started.
     */
    private boolean paused;
    /**
     * A return position in ms waiting for the next prepare; 0 means there is none.
     */
    private int backPosition;

    public NormalPlayer(Context context) {
        super(context);
        this.context = context;
        videoView = new TextureVideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Applied here because TextureVideoView ignores seekTo before the video is
                // prepared; it is cleared so a later reopen starts from the beginning.
                if (backPosition > 0) {
                    videoView.seekTo(backPosition);
                    backPosition = 0;
                }
                if (listener != null) {
                    listener.prepared();
                }
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (listener != null) {
                    listener.completed();
                }
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (listener != null) {
                    listener.error(PLAYER_ID, what, extra);
                }
                // true marks the error as handled, so MediaPlayer does not go on to call the
                // completion listener.
                return true;
            }
        });
        videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                if (listener != null) {
                    listener.info(PLAYER_ID, what, extra);
                }
                return false;
            }
        });
        videoView.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                if (listener != null) {
                    listener.buffered(PLAYER_ID, percent);
                }
            }
        });
        videoView.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mp) {
                if (listener != null) {
                    listener.seekCompleted();
                }
            }
        });
        videoView.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                if (listener != null) {
                    listener.getVideoSize(width, height);
                }
            }
        });
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public int getPlayerType() {
        return 0;
    }

    @Override
    public void setUrl(String url) {
        this.url = url;
        // If the surface is ready, any previous player is released and the new video opened now;
        // otherwise opening waits for the surface.
        videoView.setVideoPath(url);
    }

    @Override
    public void setLive(boolean isLive) {
        this.isLive = isLive;
    }

    @Override
    public void setAliAutoForPlay(boolean autoPlay) {
        // the system player has no auto-play setting of its own
    }

    @Override
    public void setParams(RelativeLayout.LayoutParams params) {
        setLayoutParams(params);
    }

    @Override
    public void setPlayerListener(VideoPlayerListener listener) {
        this.listener = listener;
    }

    @Override
    public void setVolumeMuteMode(boolean mute) {
        videoView.setMute(mute);
    }

    @Override
    public void play() {
        paused = false;
        // Before preparation this only records the request to play, and TextureVideoView starts
        // the video when it is prepared.
        videoView.start();
    }

    @Override
    public boolean isplay() {
        return videoView.isPlaying();
    }

    @Override
    public void seek(long position) {
        // Seeks are dropped for live streams, and TextureVideoView also drops them before
        // preparation.
        if (!isLive) {
            videoView.seekTo((int) position);
        }
    }

    @Override
    public long getTime() {
        // The duration in ms, 0 until the video is prepared; getCurrentPos behaves the same way.
        return videoView.getDuration();
    }

    @Override
    public long getCurrentPos() {
        return videoView.getCurrentPosition();
    }

    @Override
    public int getVideoWidth() {
        // The view's size on screen in pixels. The RealityWidth and RealityHeight pair gives the
        // video's own pixel size instead and is 0 until prepared.
        return videoView.getWidth();
    }

    @Override
    public int getVideoHeight() {
        return videoView.getHeight();
    }

    @Override
    public int getVideoRealityWidth() {
        return videoView.getVideoWidth();
    }

    @Override
    public int getVideoRealityHeight() {
        return videoView.getVideoHeight();
    }

    /**
     * Where to go on when the video is opened again after coming back.
     */
    @Override
    public void saveToBackVideoDuration(int position) {
        // Kept until the next prepared callback, so a position saved while the video is already
        // prepared waits for a reopen.
        this.backPosition = position;
    }

    @Override
    public void captureScreen(VideoPlayerUtil.ICaptureCallBack callBack) {
        VideoPlayerUtil.captureVideo(videoView, callBack);
    }

    @Override
    public void onpause() {
        paused = true;
        // Also cancels a pending start, so a video that is still preparing stays paused when it
        // becomes ready.
        videoView.pause();
    }

    @Override
    public void onresume() {
        if (paused) {
            paused = false;
            videoView.start();
        }
    }

    @Override
    public void onstop() {
        // Releases the MediaPlayer but keeps the path, so a later new surface reopens the video
        // without starting it. listener.close tells the embedder, while onDestroy does the same
        // release silently.
        videoView.stopPlayback();
        if (listener != null) {
            listener.close();
        }
    }

    @Override
    public void onDestroy() {
        videoView.stopPlayback();
    }
}
