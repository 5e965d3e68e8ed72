/*
 * A play/pause text button over one lazily created MediaPlayer that streams audioUrl. The first
 * tap builds the player and prepares it in the background, and playback starts once it is ready.
 * Later taps pause or resume that same player, and setAudioUrl releases it so the next tap starts
 * again from the new address. Callers pair registerReceiver with unregisterReceiver;
 * unregisterReceiver(false) also releases the player.
 */
package com.zenbefen.android.factory.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The audio of a contribution (reader post): a button that plays and pauses it. While the
 * receiver is registered, unplugging headphones pauses it.
 */
public class ContributeAudioViewLayout extends FrameLayout {
    private final TextView playView;
    private MediaPlayer player;
    private String audioUrl;
    private boolean registered;
    /**
     * Only onPrepared sets this and only release clears it, so while it is false play() leaves an
     * existing player alone and start() is never called before preparation ends.
     */
    private boolean prepared;

    /**
     * Held in a field so that the very instance registered is the one later unregistered.
     */
    private final BroadcastReceiver noisyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            pause();
        }
    };

    public ContributeAudioViewLayout(Context context) {
        this(context, null);
    }

    public ContributeAudioViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        playView = new TextView(context);
        playView.setGravity(Gravity.CENTER);
        playView.setText("▶");
        addView(playView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        playView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // isPlaying is also false after a pause or after the audio completes, so such a
                // tap goes to play() and resumes or restarts the same player.
                if (player != null && player.isPlaying()) {
                    pause();
                } else {
                    play();
                }
            }
        });
    }

    public void setAudioUrl(String audioUrl) {
        release();
        this.audioUrl = audioUrl;
    }

    private void play() {
        // A tap that comes while the first preparation is still running returns here and changes
        // nothing.
        if (player != null) {
            if (!prepared) {
                return;
            }
            player.start();
            playView.setText("❚❚");
            return;
        }
        // With no address the tap does nothing and the label stays "▶".
        if (audioUrl == null || audioUrl.length() == 0) {
            return;
        }
        try {
            MediaPlayer mp = new MediaPlayer();
            mp.setDataSource(audioUrl);
            mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // The start happens here, so the first tap plays without needing a second one.
                    prepared = true;
                    mp.start();
                    playView.setText("❚❚");
                }
            });
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    playView.setText("▶");
                }
            });
            // prepareAsync returns at once, and player is set right after it, so a second quick
            // tap meets the !prepared check rather than creating a second player.
            mp.prepareAsync();
            player = mp;
        } catch (Exception e) {
            // If setDataSource or prepareAsync throws, player stays null and the next tap tries
            // again from scratch.
            player = null;
        }
    }

    private void pause() {
        if (player != null && player.isPlaying()) {
            player.pause();
        }
        // The label is reset even when nothing was playing.
        playView.setText("▶");
    }

    private void release() {
        if (player != null) {
            player.release();
            player = null;
            // A new player must be prepared again before play() will start it.
            prepared = false;
        }
        playView.setText("▶");
    }

    public void registerReceiver() {
        // The flag keeps the receiver from being registered twice, and keeps unregisterReceiver
        // from removing a receiver that was never added, which Android rejects.
        if (!registered) {
            getContext().registerReceiver(noisyReceiver, new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
            registered = true;
        }
    }

    /**
     * Unregisters the receiver; the audio stops unless keepPlaying.
     */
    public void unregisterReceiver(boolean keepPlaying) {
        if (registered) {
            getContext().unregisterReceiver(noisyReceiver);
            registered = false;
        }
        // With keepPlaying true the audio goes on, but headphone changes no longer pause it.
        if (!keepPlaying) {
            release();
        }
    }
}
