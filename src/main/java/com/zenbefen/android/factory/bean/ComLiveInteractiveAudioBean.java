/*
 * Holds two independent boolean flags, play_state and reply_play_state, each false until set, with
 * is/set accessors and Java serialization.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class ComLiveInteractiveAudioBean implements Serializable {

    private boolean play_state;
    private boolean reply_play_state;

    public boolean isPlay_state() {
        return play_state;
    }

    public void setPlay_state(boolean play_state) {
        this.play_state = play_state;
    }

    public boolean isReply_play_state() {
        return reply_play_state;
    }

    public void setReply_play_state(boolean reply_play_state) {
        this.reply_play_state = reply_play_state;
    }
}
