/*
 * Holds one comment on a message: author name, id and avatar, text, time, a reply id, a picture
 * list and a nested MessageReplyBean. Values enter only through setters and are stored by
 * reference as given.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class MessageCommentBean implements Serializable {

    private String avatar;
    private ArrayList<IndexPicBean> pics;
    /**
     * Held by reference, and default serialization writes it along with this bean, since
     * MessageReplyBean is itself Serializable.
     */
    private MessageReplyBean replyBean;
    private String id;
    private String content;
    private String create_time;
    /**
     * Kept separate from replyBean; nothing here checks that the reply id and the nested reply
     * belong together.
     */
    private String reply_id;
    private String user_name;
    private String user_id;

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setPics(ArrayList<IndexPicBean> pics) {
        this.pics = pics;
    }

    public void setReplyBean(MessageReplyBean replyBean) {
        this.replyBean = replyBean;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setReply_id(String reply_id) {
        this.reply_id = reply_id;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
