/*
 * Holds one notice as an id, description text and jump link plus an int idx, with plain getters
 * and setters; it extends BaseBean and is Serializable, and every string field is null until set.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class SocialCommunityNoticeBean extends BaseBean implements Serializable {
    private int idx;
    private String noticeId;// 公告ID
    private String des;// 描述
    private String jumpLink;// 跳转链接

    public int getIdx() {
        return idx;
    }

    public void setIdx(int idx) {
        this.idx = idx;
    }

    public String getNoticeId() {
        return noticeId;
    }

    public void setNoticeId(String noticeId) {
        this.noticeId = noticeId;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public String getJumpLink() {
        return jumpLink;
    }

    public void setJumpLink(String jumpLink) {
        this.jumpLink = jumpLink;
    }
}
