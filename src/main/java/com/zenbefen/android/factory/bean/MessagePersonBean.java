package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class MessagePersonBean implements Serializable {

    private String user_name;
    private String create_time;
    private String title;
    private String reply_content;
    private String avatar;
    private String orig_content;
    private String orig_title;
    private boolean is_read;
    private String is_activity;
    private String id;
    private String outlink;
    private String message_id;
    private String module_id;

    public String getUser_name() {
        return user_name;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getTitle() {
        return title;
    }

    public String getReply_content() {
        return reply_content;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getOrig_content() {
        return orig_content;
    }

    public String getOrig_title() {
        return orig_title;
    }

    public boolean isIs_read() {
        return is_read;
    }

    public void setIs_read(boolean is_read) {
        this.is_read = is_read;
    }

    public String getIs_activity() {
        return is_activity;
    }

    public String getId() {
        return id;
    }

    public String getOutlink() {
        return outlink;
    }

    public String getMessage_id() {
        return message_id;
    }

    public String getModule_id() {
        return module_id;
    }
}
