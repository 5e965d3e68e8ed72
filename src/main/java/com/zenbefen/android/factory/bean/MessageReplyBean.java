/*
 * Holds the reply nested inside a MessageCommentBean: the replier's name and avatar, the reply
 * text and its IndexPicBean pictures, each stored by reference through setters.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class MessageReplyBean implements Serializable {

    private String avatar;
    private ArrayList<IndexPicBean> pics;
    private String content;
    private String user_name;

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setPics(ArrayList<IndexPicBean> pics) {
        this.pics = pics;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }
}
