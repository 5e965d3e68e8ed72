package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class CommentBean implements Serializable {

    private String id;
    private String useful;
    private String tablename;
    private String avatar;
    private String memberId;
    private String likeNum;
    private String ori_content;
    private String title;
    private String client_url;
    private String mod_uniqueid;
    private String cmid;
    private String contentID;
    private String pubTime;
    private String app_uniqueid;
    private String userName;
    private String content;
    private String nickName;
    private boolean praise;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUseful() {
        return useful;
    }

    public String getTablename() {
        return tablename;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getMemberId() {
        return memberId;
    }

    public String getLikeNum() {
        return likeNum;
    }

    public String getOri_content() {
        return ori_content;
    }

    public String getTitle() {
        return title;
    }

    public String getClient_url() {
        return client_url;
    }

    public String getMod_uniqueid() {
        return mod_uniqueid;
    }

    public String getCmid() {
        return cmid;
    }

    public String getContentID() {
        return contentID;
    }

    public String getPubTime() {
        return pubTime;
    }

    public String getApp_uniqueid() {
        return app_uniqueid;
    }

    public String getUserName() {
        return userName;
    }

    public String getContent() {
        return content;
    }

    public String getNickName() {
        return nickName;
    }

    public void setPraise(boolean praise) {
        this.praise = praise;
    }
}
