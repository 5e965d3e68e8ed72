/*
 * Serializable record of one reply: its id, author name, time and text, plus idx and totalReply
 * ints, which default to 0.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class AssistReplyBean extends BaseBean implements Serializable {
    private String replyId;
    private String replyUserName;
    private String replyTime;
    private String replyDes;
    private int idx;
    private int totalReply;

    public int getIdx() {
        return idx;
    }

    public void setIdx(int idx) {
        this.idx = idx;
    }

    public String getReplyId() {
        return replyId;
    }

    public void setReplyId(String replyId) {
        this.replyId = replyId;
    }

    public String getReplyUserName() {
        return replyUserName;
    }

    public void setReplyUserName(String replyUserName) {
        this.replyUserName = replyUserName;
    }

    public String getReplyTime() {
        return replyTime;
    }

    public void setReplyTime(String replyTime) {
        this.replyTime = replyTime;
    }

    public String getReplyDes() {
        return replyDes;
    }

    public void setReplyDes(String replyDes) {
        this.replyDes = replyDes;
    }

    /**
     * Stored on each reply rather than on the parent, so every reply carries its own copy of this
     * count.
     */
    public int getTotalReply() {
        return totalReply;
    }

    public void setTotalReply(int totalReply) {
        this.totalReply = totalReply;
    }
}
