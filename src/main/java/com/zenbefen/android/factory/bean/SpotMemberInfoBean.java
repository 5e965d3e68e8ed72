package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class SpotMemberInfoBean implements Serializable {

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

    public String getIs_reporter() {
        return is_reporter;
    }

    public String getNick_name() {
        return nick_name;
    }

    public String getGroupname() {
        return groupname;
    }

    public String getDigital() {
        return digital;
    }

    public String getTopic_num() {
        return topic_num;
    }

    public String getThread_num() {
        return thread_num;
    }

    public String getComment_num() {
        return comment_num;
    }
}
