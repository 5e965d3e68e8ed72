/*
 * Holds one message as received: title, content, outlink, sender name, id and avatar, two picture
 * lists, three time strings and an unread count. Every value is a String or a list, stored by
 * reference with no checks. A list passed to a setter is the same list its getter returns, so
 * later changes to it show through this bean.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class MessageBean implements Serializable {

    private String create_time_show;
    private String title;
    private String content;
    private String outlink;
    /**
     * Pictures as IndexPicBean objects, kept apart from picList, which holds plain strings;
     * nothing here links the two lists.
     */
    private ArrayList<IndexPicBean> indexpic;
    private ArrayList<String> picList;
    private String avatar;
    private String id;
    /**
     * create_time, create_time_show and send_time are three separate strings; setting one never
     * fills or reformats another.
     */
    private String create_time;
    private String send_time;
    private String user_name;
    private String user_id;
    /**
     * The unread count is text, so a caller must parse it, and a null or non-numeric value reaches
     * the caller as is.
     */
    private String unread_num;

    public String getCreate_time_show() {
        return create_time_show;
    }

    public void setCreate_time_show(String create_time_show) {
        this.create_time_show = create_time_show;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getOutlink() {
        return outlink;
    }

    public void setOutlink(String outlink) {
        this.outlink = outlink;
    }

    /**
     * Returns the stored list itself, not a copy, and null if setIndexpic was never called.
     */
    public ArrayList<IndexPicBean> getIndexpic() {
        return indexpic;
    }

    public void setIndexpic(ArrayList<IndexPicBean> indexpic) {
        this.indexpic = indexpic;
    }

    public void setPicList(ArrayList<String> picList) {
        this.picList = picList;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setSend_time(String send_time) {
        this.send_time = send_time;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUnread_num() {
        return unread_num;
    }

    public void setUnread_num(String unread_num) {
        this.unread_num = unread_num;
    }
}
