/*
 * Holds one comment with its author's portrait and name, its time, text and id, and the replies
 * listed under it. Only the text and the id can be changed after creation; the rest can only be
 * read.
 */
package com.zenbefen.android.hz24.activity.live.bean;

import java.util.List;

public class CommentBean {
    private String portrait;
    private String username;
    private String addTime;
    private String content;
    private List<SecondCommentBean> commentSecondList;
    private long id;

    public String getPortrait() {
        return portrait;
    }

    public String getUsername() {
        return username;
    }

    public String getAddTime() {
        return addTime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<SecondCommentBean> getCommentSecondList() {
        return commentSecondList;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * A reply carries just its author's name and text, with no id or time of its own.
     */
    public static class SecondCommentBean {
        private String username;
        private String content;

        public String getUsername() {
            return username;
        }

        public String getContent() {
            return content;
        }
    }
}
