/*
 * Describes one message in a live session: the sender's id, name, avatar and IP address data, a
 * creation time, the text, an id, a type string, a goods id, and the content, name and avatar of
 * the user being replied to. avatar is an ImageData object while reply_user_avatar is a plain
 * String, so the two avatars are read differently. Serializing an instance also serializes its
 * IpAddressBean and ImageData fields, so those types must be serializable too.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class Spot4LiveMessageBean implements Serializable {

    private IpAddressBean ipAddress;
    private String user_id;
    /**
     * The time is kept as a String, and nothing here parses it.
     */
    private String create_time;
    private String content;
    private String user_name;
    private ImageData avatar;
    private String id;
    private String type;
    /**
     * Held as a String, the same type SpotLiveGiftBean uses for its goods_id.
     */
    private String goods_id;
    /**
     * The three reply fields are set independently, and this class requires none of them.
     */
    private String reply_content;
    private String reply_user_name;
    private String reply_user_avatar;

    public IpAddressBean getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(IpAddressBean ipAddress) {
        this.ipAddress = ipAddress;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public ImageData getAvatar() {
        return avatar;
    }

    public void setAvatar(ImageData avatar) {
        this.avatar = avatar;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getReply_content() {
        return reply_content;
    }

    public void setReply_content(String reply_content) {
        this.reply_content = reply_content;
    }

    public String getReply_user_name() {
        return reply_user_name;
    }

    public void setReply_user_name(String reply_user_name) {
        this.reply_user_name = reply_user_name;
    }

    public String getReply_user_avatar() {
        return reply_user_avatar;
    }

    public void setReply_user_avatar(String reply_user_avatar) {
        this.reply_user_avatar = reply_user_avatar;
    }
}
