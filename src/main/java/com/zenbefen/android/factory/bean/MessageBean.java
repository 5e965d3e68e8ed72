package com.zenbefen.android.factory.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class MessageBean implements Serializable {

    private String create_time_show;
    private String title;
    private String content;
    private String outlink;
    private ArrayList<IndexPicBean> indexpic;
    private ArrayList<String> picList;
    private String avatar;

    public String getCreate_time_show() {
        return create_time_show;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getOutlink() {
        return outlink;
    }

    public ArrayList<IndexPicBean> getIndexpic() {
        return indexpic;
    }

    public void setPicList(ArrayList<String> picList) {
        this.picList = picList;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
