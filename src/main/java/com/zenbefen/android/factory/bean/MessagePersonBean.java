/*
 * Holds one entry in a person's message list: sender name and time, title, reply text, the
 * original content and title it answers, read and activity values, several ids and an outlink.
 * Each field is stored as given. Only is_read is a real boolean; is_activity and all ids stay
 * strings that callers must interpret.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class MessagePersonBean implements Serializable {

    private String user_name;
    private String create_time;
    private String title;
    /**
     * The reply text, held apart from orig_content and orig_title, which carry the original item
     * this entry answers.
     */
    private String reply_content;
    private String avatar;
    private String orig_content;
    private String orig_title;
    /**
     * Primitive boolean, so it is false until setIs_read is called and can never be null, unlike
     * is_activity.
     */
    private boolean is_read;
    /**
     * A String rather than a boolean, so any check must compare text, and it is null when the
     * setter was never called.
     */
    private String is_activity;
    private String id;
    private String outlink;
    private String message_id;
    private String module_id;
    private String bundle_id;

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getReply_content() {
        return reply_content;
    }

    public void setReply_content(String reply_content) {
        this.reply_content = reply_content;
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

    public void setOrig_content(String orig_content) {
        this.orig_content = orig_content;
    }

    public String getOrig_title() {
        return orig_title;
    }

    public void setOrig_title(String orig_title) {
        this.orig_title = orig_title;
    }

    /**
     * Named isIs_read to follow the isX accessor pattern for a boolean field called is_read;
     * renaming it changes the property name that bean-accessor code sees.
     */
    public boolean isIs_read() {
        return is_read;
    }

    public void setIs_read(boolean is_read) {
        this.is_read = is_read;
    }

    public String getIs_activity() {
        return is_activity;
    }

    public void setIs_activity(String is_activity) {
        this.is_activity = is_activity;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOutlink() {
        return outlink;
    }

    public void setOutlink(String outlink) {
        this.outlink = outlink;
    }

    public String getMessage_id() {
        return message_id;
    }

    public void setMessage_id(String message_id) {
        this.message_id = message_id;
    }

    /**
     * Returns module_id as stored; message_id, module_id and id are independent strings and none
     * is derived from another.
     */
    public String getModule_id() {
        return module_id;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
    }

    public void setBundle_id(String bundle_id) {
        this.bundle_id = bundle_id;
    }
}
