package com.zenbefen.android.factory.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class MessageCommentBean implements Serializable {

    private String avatar;
    private ArrayList<IndexPicBean> pics;
    private MessageReplyBean replyBean;

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setPics(ArrayList<IndexPicBean> pics) {
        this.pics = pics;
    }

    public void setReplyBean(MessageReplyBean replyBean) {
        this.replyBean = replyBean;
    }
}
