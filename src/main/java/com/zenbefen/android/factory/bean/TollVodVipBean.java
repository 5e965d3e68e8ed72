/*
 * Groups a member's avatar, name and VIP value with a list of TollVodBean items, each field behind
 * a plain getter and setter.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class TollVodVipBean implements Serializable {

    private String avatar;
    private String member_name;
    private String vip;
    /**
     * The getter and setter pass the same ArrayList reference, so edits made through either are
     * seen here. Serializing this bean requires each TollVodBean element to be Serializable.
     */
    private ArrayList<TollVodBean> tollVodBeanList;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getMember_name() {
        return member_name;
    }

    public void setMember_name(String member_name) {
        this.member_name = member_name;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public ArrayList<TollVodBean> getTollVodBeanList() {
        return tollVodBeanList;
    }

    public void setTollVodBeanList(ArrayList<TollVodBean> tollVodBeanList) {
        this.tollVodBeanList = tollVodBeanList;
    }
}
