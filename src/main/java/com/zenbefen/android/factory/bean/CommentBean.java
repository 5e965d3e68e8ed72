/*
 * Holds a comment's strings, namely ids, table name, avatar, member id, like count, original and
 * current content, title, client URL, unique ids, publication time, user name and nick name, plus
 * a praise flag. Every string field has a getter and a setter, while praise has only a setter.
 * Serializable lets Java serialization write every field.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class CommentBean implements Serializable {

    private String id;
    private String useful;
    private String tablename;
    private String avatar;
    private String memberId;
    /**
     * The like count is a string; nothing here parses or increments it, so a praise change needs
     * its own setLikeNum call.
     */
    private String likeNum;
    /**
     * ori_content and content are separate fields with no link kept between them; setting one
     * leaves the other unchanged.
     */
    private String ori_content;
    private String title;
    private String client_url;
    private String mod_uniqueid;
    private String cmid;
    private String contentID;
    /**
     * A plain string; no date format is checked.
     */
    private String pubTime;
    private String app_uniqueid;
    private String userName;
    private String content;
    private String nickName;
    /**
     * Defaults to false and has no getter in the class; setPraise is the only way to change it
     * here.
     */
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

    public void setUseful(String useful) {
        this.useful = useful;
    }

    public String getTablename() {
        return tablename;
    }

    public void setTablename(String tablename) {
        this.tablename = tablename;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(String likeNum) {
        this.likeNum = likeNum;
    }

    public String getOri_content() {
        return ori_content;
    }

    public void setOri_content(String ori_content) {
        this.ori_content = ori_content;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getClient_url() {
        return client_url;
    }

    public void setClient_url(String client_url) {
        this.client_url = client_url;
    }

    public String getMod_uniqueid() {
        return mod_uniqueid;
    }

    public void setMod_uniqueid(String mod_uniqueid) {
        this.mod_uniqueid = mod_uniqueid;
    }

    public String getCmid() {
        return cmid;
    }

    public void setCmid(String cmid) {
        this.cmid = cmid;
    }

    public String getContentID() {
        return contentID;
    }

    public void setContentID(String contentID) {
        this.contentID = contentID;
    }

    public String getPubTime() {
        return pubTime;
    }

    public void setPubTime(String pubTime) {
        this.pubTime = pubTime;
    }

    public String getApp_uniqueid() {
        return app_uniqueid;
    }

    public void setApp_uniqueid(String app_uniqueid) {
        this.app_uniqueid = app_uniqueid;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setPraise(boolean praise) {
        this.praise = praise;
    }
}
