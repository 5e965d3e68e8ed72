/*
 * Read-only vote: a long id, title, moduleType, an int isVote and a list of VoteAnswerBean answers
 * that is null unless filled.
 */
package com.zenbefen.android.hz24.data;

import java.util.List;

public class LiveVoteBean {
    private int moduleType;
    private String title;
    private List<VoteAnswerBean> answers;
    private int isVote;
    private long id;

    public int getModuleType() {
        return moduleType;
    }

    public String getTitle() {
        return title;
    }

    public List<VoteAnswerBean> getAnswers() {
        return answers;
    }

    public int getIsVote() {
        return isVote;
    }

    public long getId() {
        return id;
    }
}
