/*
 * Holds one vote answer: its text, a long id, an int isVote and a double votePercent.
 */
package com.zenbefen.android.hz24.data;

public class VoteAnswerBean {
    /**
     * An int, not a boolean; its values have no names here.
     */
    private int isVote;
    private double votePercent;
    private String answer;
    private long id;

    public int getIsVote() {
        return isVote;
    }

    public double getVotePercent() {
        return votePercent;
    }

    public String getAnswer() {
        return answer;
    }

    public long getId() {
        return id;
    }
}
