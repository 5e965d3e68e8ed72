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

    public void setRelativeid(String relativeid) {
        this.relativeid = relativeid;
    }

    public String getPushtime() {
        return pushtime;
    }

    public void setPushtime(String pushtime) {
        this.pushtime = pushtime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }
}
