/*
 * A started, unbound service that keeps one MediaPlayer. onStartCommand reads the intent and calls
 * pause, resume or play. play prepares asynchronously, and onPrepared starts playback only if
 * startWhenPrepared still holds. The static fields let other code read the mode, the link and
 * whether audio is playing without binding.
 */
package com.zenbefen.android.factory.service;

import android.app.Service;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.text.TextUtils;

import com.zenbefen.android.util.LogUtil;

import java.io.IOException;

/**
 * Plays a module's audio (a program, a live stream) in the background. The intent's "state"
 * says what to do: "play" starts the "url", "pause" pauses, "playing" goes on. "outLink" is
 * the link back to the screen that started it; "mode" the kind of audio.
 */
public class AudioService extends Service implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener {
    private static final String TAG = "AudioService";
    public static String MODE = "audio";
    public static String outLink = "";
    /**
     * True only from a start until a pause, completion, error or release.
     */
    public static boolean playing = false;

    private MediaPlayer player;
    private String url;
    private boolean prepared;
    /**
     * The latest request while preparation runs; a pause during preparation clears it, so
     * onPrepared will not start playback.
     */
    private boolean startWhenPrepared;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            // Returning START_NOT_STICKY here and below keeps the system from recreating the
            // service with a null intent after killing it.
            return START_NOT_STICKY;
        }
        String mode = intent.getStringExtra("mode");
        // An empty mode keeps the previous one; a null outLink keeps the previous link, but an
        // empty one clears it.
        if (!TextUtils.isEmpty(mode)) {
            MODE = mode;
        }
        String link = intent.getStringExtra("outLink");
        if (link != null) {
            outLink = link;
        }
        String state = intent.getStringExtra("state");
        String newUrl = intent.getStringExtra("url");
        // Pause is checked first. "playing" resumes only with no url or the current one. Any other
        // state with a url restarts: "playing" with url B while A is loaded calls play(B).
        if ("pause".equals(state)) {
            pause();
        } else if ("playing".equals(state) && (TextUtils.isEmpty(newUrl) || TextUtils.equals(newUrl, url))) {
            resume();
        } else if (!TextUtils.isEmpty(newUrl)) {
            play(newUrl);
        }
        return START_NOT_STICKY;
    }

    private void play(String newUrl) {
        // Releasing first ensures there is only ever one player.
        release();
        url = newUrl;
        prepared = false;
        startWhenPrepared = true;
        player = new MediaPlayer();
        player.setAudioAttributes(new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build());
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        player.setOnErrorListener(this);
        try {
            player.setDataSource(newUrl);
            // prepareAsync returns at once; onPrepared follows once the stream is ready.
            player.prepareAsync();
        } catch (IOException | IllegalArgumentException | IllegalStateException e) {
            LogUtil.e(TAG, "cannot play " + newUrl + ": " + e);
            // A bad source leaves no player, so later resume calls do nothing until a new play.
            release();
        }
    }

    private void pause() {
        startWhenPrepared = false;
        if (player != null && player.isPlaying()) {
            player.pause();
        }
        playing = false;
    }

    private void resume() {
        startWhenPrepared = true;
        // Before preparation finishes, only the flag is set and onPrepared does the start.
        if (player != null && prepared && !player.isPlaying()) {
            player.start();
            playing = true;
        }
    }

    private void release() {
        if (player != null) {
            player.release();
            // Nulling the player makes later pause and resume skip it; the stale prepared flag is
            // harmless because both check for a player first.
            player = null;
        }
        playing = false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        if (startWhenPrepared) {
            mp.start();
            playing = true;
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        playing = false;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        LogUtil.e(TAG, "error " + what + "/" + extra);
        release();
        // Returning true marks the error as handled, so MediaPlayer does not go on to call
        // onCompletion.
        return true;
    }

    @Override
    public void onDestroy() {
        release();
        super.onDestroy();
    }
}
