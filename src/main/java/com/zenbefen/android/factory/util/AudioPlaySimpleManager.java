/*
 * Plays short sounds through one shared MediaPlayer slot. Each openAndPlay first releases the
 * current player and then prepares a new one that starts itself once it is ready.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

/**
 * Plays one short sound at a time (the guide pages' voice-overs): opening another stops the one
 * playing.
 */
public class AudioPlaySimpleManager {
    private static AudioPlaySimpleManager instance;
    private MediaPlayer player;

    private AudioPlaySimpleManager() {
    }

    public static synchronized AudioPlaySimpleManager getInstance(Context context) {
        if (instance == null) {
            instance = new AudioPlaySimpleManager();
        }
        return instance;
    }

    public void openAndPlay(Context context, Uri uri) {
        // Stopping first keeps at most one player alive, so two sounds never overlap.
        stop();
        try {
            MediaPlayer mp = new MediaPlayer();
            mp.setDataSource(context, uri);
            mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
            // Preparation is asynchronous. The sound starts in onPrepared, so this call returns
            // before any audio plays.
            mp.prepareAsync();
            // The player is stored while it is still preparing, so stop can release it before it
            // ever starts.
            player = mp;
        } catch (Exception e) {
            player = null;
        }
    }

    public void stop() {
        if (player != null) {
            try {
                player.stop();
            } catch (IllegalStateException e) {
                // not started yet
            }
            // Release runs even when stop threw, freeing the player's resources.
            player.release();
            player = null;
        }
    }
}
