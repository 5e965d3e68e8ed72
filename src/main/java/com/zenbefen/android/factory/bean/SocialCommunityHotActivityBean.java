package com.zenbefen.android.factory.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Describes one hot activity: an id, a name, an icon, a description, a state string, a position
 * index, a link, and a list of user entries, each holding only an icon path.
 */
public class SocialCommunityHotActivityBean implements Serializable {

    private String activityId;
    private String name;
    private String iconPath;
    private String des;
    /**
     * The getter returns the stored list itself, so changes made through it show in this bean. The
     * list is null until it is set.
     */
    private ArrayList<SocialCommunityHotActivityUserBean> userBeanList;
    /**
     * The state is a free String, and no values for it are defined here.
     */
    private String state;
    /**
     * idx and jumpLink are write-only here.
     */
    private int idx;
    private String jumpLink;

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconPath() {
        return iconPath;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public ArrayList<SocialCommunityHotActivityUserBean> getUserBeanList() {
        return userBeanList;
    }

    public void setUserBeanList(ArrayList<SocialCommunityHotActivityUserBean> userBeanList) {
        this.userBeanList = userBeanList;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setIdx(int idx) {
        this.idx = idx;
    }

    public void setJumpLink(String jumpLink) {
        this.jumpLink = jumpLink;
    }
}
