package com.zenbefen.android.factory.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class MessageReplyBean implements Serializable {

    private String avatar;
    private ArrayList<IndexPicBean> pics;

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setPics(ArrayList<IndexPicBean> pics) {
        this.pics = pics;
    }
}
