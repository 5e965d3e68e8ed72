package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class Spot4LiveMessageBean implements Serializable {

    private IpAddressBean ipAddress;
    private String user_id;
    private String create_time;
    private String content;
    private String user_name;
    private ImageData avatar;
    private String id;
    private String type;
    private String goods_id;
    private String reply_content;
    private String reply_user_name;
    private String reply_user_avatar;

    public IpAddressBean getIpAddress() {
        return ipAddress;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getContent() {
        return content;
    }

    public String getUser_name() {
        return user_name;
    }

    public ImageData getAvatar() {
        return avatar;
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public String getReply_content() {
        return reply_content;
    }

    public String getReply_user_name() {
        return reply_user_name;
    }

    public String getReply_user_avatar() {
        return reply_user_avatar;
    }
}
