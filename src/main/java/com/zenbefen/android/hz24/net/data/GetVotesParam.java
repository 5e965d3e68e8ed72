/*
 * Vote request fields, all strings: live, vote and answer ids, plus user_id, the only one that can
 * also be read back. Any id left unset stays null.
 */
package com.zenbefen.android.hz24.net.data;

public class GetVotesParam extends BaseParam {
    private String live_id;
    private String vote_id;
    private String answer_id;
    private String user_id;

    public void setLive_id(String live_id) {
        this.live_id = live_id;
    }

    public void setVote_id(String vote_id) {
        this.vote_id = vote_id;
    }

    public void setAnswer_id(String answer_id) {
        this.answer_id = answer_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
