/*
 * openVideo builds a new MediaPlayer whenever a path and a Surface both exist, which happens on
 * setVideoPath or when the texture becomes available, whichever comes second. Until onPrepared
 * fires, prepared is false, every query answers 0 or false, and seeks are dropped. start() only
 * records startWhenPrepared, which the prepared callback then honours. Destroying the texture
 * releases the player and the surface, and a new texture reopens the same path.
 */
package com.zenbefen.android.factory.player;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import java.io.IOException;

/**
 * A video view drawn on a TextureView (so a frame can be read back with getBitmap), playing
 * through MediaPlayer. Playback starts once both the path is set and the surface is ready.
 */
public class TextureVideoView extends TextureView implements TextureView.SurfaceTextureListener {

    private MediaPlayer mediaPlayer;
    private Surface surface;
    private String path;
    /**
     * False from each new player's creation until its onPrepared; it guards the MediaPlayer calls
     * that are invalid before preparation.
     */
    private boolean prepared;
    /**
     * The start request that survives preparation and reopening: set by start, cleared by pause
     * and stopPlayback.
     */
    private boolean startWhenPrepared;
    /**
     * Remembered so each newly built player gets the same volume.
     */
    private boolean mute;
    private MediaPlayer.OnPreparedListener onPreparedListener;
    /**
     * These six are copied onto the player in openVideo, so a listener set after the video opened
     * reaches only the next player. The prepared listener is different: it is read when its
     * callback runs.
     */
    private MediaPlayer.OnCompletionListener onCompletionListener;
    private MediaPlayer.OnErrorListener onErrorListener;
    private MediaPlayer.OnInfoListener onInfoListener;
    private MediaPlayer.OnBufferingUpdateListener onBufferingUpdateListener;
    private MediaPlayer.OnSeekCompleteListener onSeekCompleteListener;
    private MediaPlayer.OnVideoSizeChangedListener onVideoSizeChangedListener;

    public TextureVideoView(Context context) {
        this(context, null);
    }

    public TextureVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
        onPreparedListener = l;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener l) {
        onCompletionListener = l;
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener l) {
        onErrorListener = l;
    }

    public void setOnInfoListener(MediaPlayer.OnInfoListener l) {
        onInfoListener = l;
    }

    public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener l) {
        onBufferingUpdateListener = l;
    }

    public void setOnSeekCompleteListener(MediaPlayer.OnSeekCompleteListener l) {
        onSeekCompleteListener = l;
    }

    public void setOnVideoSizeChangedListener(MediaPlayer.OnVideoSizeChangedListener l) {
        onVideoSizeChangedListener = l;
    }

    public void setVideoPath(String path) {
        this.path = path;
        openVideo();
    }

    private void openVideo() {
        if (path == null || surface == null) {
            return;
        }
        // Drops any earlier player, so a new path replaces the old video.
        release();
        mediaPlayer = new MediaPlayer();
        prepared = false;
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                if (onPreparedListener != null) {
                    // The caller's listener runs before start, so a seek it makes, such as
                    // NormalPlayer's return position, is in place when playback begins.
                    onPreparedListener.onPrepared(mp);
                }
                if (startWhenPrepared) {
                    mp.start();
                }
            }
        });
        mediaPlayer.setOnCompletionListener(onCompletionListener);
        mediaPlayer.setOnErrorListener(onErrorListener);
        mediaPlayer.setOnInfoListener(onInfoListener);
        mediaPlayer.setOnBufferingUpdateListener(onBufferingUpdateListener);
        mediaPlayer.setOnSeekCompleteListener(onSeekCompleteListener);
        mediaPlayer.setOnVideoSizeChangedListener(onVideoSizeChangedListener);
        try {
            mediaPlayer.setDataSource(path);
            mediaPlayer.setSurface(surface);
            setMute(mute);
            // Returns before preparation; onPrepared arrives later through the callback.
            mediaPlayer.prepareAsync();
        } catch (IOException | IllegalArgumentException | IllegalStateException | SecurityException e) {
            // Setup failures are reported as MEDIA_ERROR_UNKNOWN with extra 0 through the player's
            // own error listener; the player stays built but unprepared.
            if (onErrorListener != null) {
                onErrorListener.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
        }
    }

    /**
     * Safe to call before preparation, because the flag makes onPrepared start the video.
     */
    public void start() {
        startWhenPrepared = true;
        if (mediaPlayer != null && prepared) {
            mediaPlayer.start();
        }
    }

    public void pause() {
        startWhenPrepared = false;
        // isPlaying rules out a prepared but unstarted player, a state in which MediaPlayer
        // rejects pause.
        if (mediaPlayer != null && prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    public void seekTo(int msec) {
        // Before preparation a seek is dropped, not queued.
        if (mediaPlayer != null && prepared) {
            mediaPlayer.seekTo(msec);
        }
    }

    public boolean isPlaying() {
        return mediaPlayer != null && prepared && mediaPlayer.isPlaying();
    }

    public int getDuration() {
        return mediaPlayer != null && prepared ? mediaPlayer.getDuration() : 0;
    }

    public int getCurrentPosition() {
        return mediaPlayer != null && prepared ? mediaPlayer.getCurrentPosition() : 0;
    }

    public int getVideoWidth() {
        return mediaPlayer != null && prepared ? mediaPlayer.getVideoWidth() : 0;
    }

    public int getVideoHeight() {
        return mediaPlayer != null && prepared ? mediaPlayer.getVideoHeight() : 0;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
        if (mediaPlayer != null) {
            // 0 silences both channels; 1 is full volume.
            float v = mute ? 0f : 1f;
            mediaPlayer.setVolume(v, v);
        }
    }

    public void stopPlayback() {
        // Cleared first so that a surface which reappears reopens the path without playing it.
        startWhenPrepared = false;
        release();
    }

    private void release() {
        if (mediaPlayer != null) {
            // prepared is cleared along with the player, so the queries answer 0 again.
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
            prepared = false;
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        // The surface the player draws into; its arrival may be what opens a path that was set
        // earlier.
        surface = new Surface(texture);
        openVideo();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        release();
        if (surface != null) {
            surface.release();
            surface = null;
        }
        // true lets the TextureView release the SurfaceTexture itself, now that nothing draws into
        // it.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
