/*
 * Holds one comment by the user: its text, title, author, publish time and ids, the original
 * content and author it refers to, and a nested MemberInfo carrying an avatar picture. Values are
 * set one by one and stored as given. status is read through getStatus, but this class has no
 * setter for it, so a new instance reports 0.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class MyCommentBean implements Serializable {

    private String username;
    private String pub_time;
    /**
     * Primitive int, so it is 0 rather than null when never written.
     */
    private int status;
    /**
     * Text and author of the original item this comment refers to, held beside the comment's own
     * content and username.
     */
    private String ori_content;
    private String ori_username;
    private String content;
    private String content_title;
    private String mod_uniqueid;
    private String cmid;
    private String audio;
    private String contentid;
    private String id;
    /**
     * is_my is text, so any test for it must compare strings; it is null until setIs_my runs.
     */
    private String is_my;
    private MemberInfo member_info;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPub_time() {
        return pub_time;
    }

    public void setPub_time(String pub_time) {
        this.pub_time = pub_time;
    }

    public int getStatus() {
        return status;
    }

    public String getOri_content() {
        return ori_content;
    }

    public void setOri_content(String ori_content) {
        this.ori_content = ori_content;
    }

    public String getOri_username() {
        return ori_username;
    }

    public void setOri_username(String ori_username) {
        this.ori_username = ori_username;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent_title() {
        return content_title;
    }

    public void setContent_title(String content_title) {
        this.content_title = content_title;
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

    /**
     * Named like a boolean check but returns the audio String as stored, possibly null, so a
     * caller must test the text itself.
     */
    public String isAudio() {
        return audio;
    }

    public String getContentid() {
        return contentid;
    }

    public void setContentid(String contentid) {
        this.contentid = contentid;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIs_my(String is_my) {
        this.is_my = is_my;
    }

    /**
     * Returns the nested object by reference, or null when setMember_info was never called; check
     * it before reading the avatar.
     */
    public MemberInfo getMember_info() {
        return member_info;
    }

    public void setMember_info(MemberInfo member_info) {
        this.member_info = member_info;
    }

    /**
     * Static, so it can be created without a MyCommentBean; Serializable so it is written with
     * member_info during default serialization.
     */
    public static class MemberInfo implements Serializable {

        /**
         * The avatar is an IndexPicBean object here, unlike the plain string avatars in the
         * message beans.
         */
        private IndexPicBean avatar;

        public IndexPicBean getAvatar() {
            return avatar;
        }

        public void setAvatar(IndexPicBean avatar) {
            this.avatar = avatar;
        }
    }
}
