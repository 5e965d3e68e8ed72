/*
 * Read-only comment record: its text, creation and push times, and the related item held both as a
 * NewsData object and as a relativeid string.
 */
package com.zenbefen.android.hz24.data;

public class CommentInfo {
    private NewsData relativeContent;
    private String relativeid;
    private String pushtime;
    private String content;
    private String createtime;

    public NewsData getRelativeContent() {
        return relativeContent;
    }

    public String getRelativeid() {
        return relativeid;
    }

    public String getPushtime() {
        return pushtime;
    }

    public String getContent() {
        return content;
    }

    public String getCreatetime() {
        return createtime;
    }
}
