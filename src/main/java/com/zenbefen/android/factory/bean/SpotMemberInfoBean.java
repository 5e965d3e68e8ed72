/*
 * Holds a member's profile for display: an avatar image plus nickname, group name and several
 * counts, all written and read through paired getters and setters with no logic between them.
 * Every count and flag is kept as a String, so callers must parse it before doing arithmetic, and
 * Integer.parseInt throws NumberFormatException on null or non-numeric text.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class SpotMemberInfoBean implements Serializable {

    /**
     * Serializing an instance with a non-null avatar requires ImageData to be Serializable at
     * runtime, or writeObject throws NotSerializableException.
     */
    private ImageData avatar;
    private String is_reporter;
    private String nick_name;
    private String groupname;
    private String digital;
    private String topic_num;
    private String thread_num;
    private String comment_num;

    public ImageData getAvatar() {
        return avatar;
    }

    public void setAvatar(ImageData avatar) {
        this.avatar = avatar;
    }

    public String getIs_reporter() {
        return is_reporter;
    }

    public void setIs_reporter(String is_reporter) {
        this.is_reporter = is_reporter;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getGroupname() {
        return groupname;
    }

    public void setGroupname(String groupname) {
        this.groupname = groupname;
    }

    public String getDigital() {
        return digital;
    }

    public void setDigital(String digital) {
        this.digital = digital;
    }

    public String getTopic_num() {
        return topic_num;
    }

    public void setTopic_num(String topic_num) {
        this.topic_num = topic_num;
    }

    public String getThread_num() {
        return thread_num;
    }

    public void setThread_num(String thread_num) {
        this.thread_num = thread_num;
    }

    public String getComment_num() {
        return comment_num;
    }

    public void setComment_num(String comment_num) {
        this.comment_num = comment_num;
    }
}
