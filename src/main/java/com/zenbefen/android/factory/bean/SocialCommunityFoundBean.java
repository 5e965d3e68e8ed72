/*
 * Pairs a fan group bean and a post bean under one idx, each stored by reference with setters that
 * accept null; it extends BaseBean and is Serializable, so both nested beans are serialized with
 * it when non-null.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class SocialCommunityFoundBean extends BaseBean implements Serializable {
    private int idx;
    private SocialCommunityFansGroupBean fansGroupBean;// 粉丝团model
    private SocialCommunityForumBean forumBean;// 帖子model

    public int getIdx() {
        return idx;
    }

    public void setIdx(int idx) {
        this.idx = idx;
    }

    public SocialCommunityFansGroupBean getFansGroupBean() {
        return fansGroupBean;
    }

    public void setFansGroupBean(SocialCommunityFansGroupBean fansGroupBean) {
        this.fansGroupBean = fansGroupBean;
    }

    public SocialCommunityForumBean getForumBean() {
        return forumBean;
    }

    public void setForumBean(SocialCommunityForumBean forumBean) {
        this.forumBean = forumBean;
    }
}
