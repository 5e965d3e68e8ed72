package com.zenbefen.android.factory.bean;

/**
 * Adds two int counts to AssistRankBean, both 0 until set.
 */
public class AssistRankReplyBean extends AssistRankBean {
    private int resolved;
    private int received;

    public int getReceived() {
        return received;
    }

    public void setReceived(int received) {
        this.received = received;
    }

    public int getResolved() {
        return resolved;
    }

    public void setResolved(int resolved) {
        this.resolved = resolved;
    }
}
