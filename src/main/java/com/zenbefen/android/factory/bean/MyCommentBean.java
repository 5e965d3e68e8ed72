package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class MyCommentBean implements Serializable {

    private String username;
    private String pub_time;
    private String member_info;
    private String status;
    private String ori_content;
    private String ori_username;
    private String content;
    private String content_title;
    private String mod_uniqueid;
    private String cmid;
    private boolean audio;
    private String contentid;
    private String id;

    public String getUsername() {
        return username;
    }

    public String getPub_time() {
        return pub_time;
    }

    public String getMember_info() {
        return member_info;
    }

    public String getStatus() {
        return status;
    }

    public String getOri_content() {
        return ori_content;
    }

    public String getOri_username() {
        return ori_username;
    }

    public String getContent() {
        return content;
    }

    public String getContent_title() {
        return content_title;
    }

    public String getMod_uniqueid() {
        return mod_uniqueid;
    }

    public String getCmid() {
        return cmid;
    }

    public boolean isAudio() {
        return audio;
    }

    public String getContentid() {
        return contentid;
    }

    public String getId() {
        return id;
    }
}
