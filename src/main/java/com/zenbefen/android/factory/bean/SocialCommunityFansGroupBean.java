package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * Describes one fan group: a joined flag, a name, an id, an icon path, a forum count, label text,
 * a description, a live flag, a position index and a link. joined and living are primitive
 * booleans, so they read false when never set, and forumCount reads 0.
 */
public class SocialCommunityFansGroupBean implements Serializable {

    private boolean joined;
    private String name;
    private String groupId;
    private String iconPath;
    private int forumCount;
    /**
     * All labels sit in one String, and this class does not split them.
     */
    private String labels;
    private String des;
    private boolean living;
    /**
     * idx and jumpLink have setters only, with no getters here.
     */
    private int idx;
    private String jumpLink;

    public boolean isJoined() {
        return joined;
    }

    public void setJoined(boolean joined) {
        this.joined = joined;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getIconPath() {
        return iconPath;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public int getForumCount() {
        return forumCount;
    }

    public void setForumCount(int forumCount) {
        this.forumCount = forumCount;
    }

    public String getLabels() {
        return labels;
    }

    public void setLabels(String labels) {
        this.labels = labels;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public boolean isLiving() {
        return living;
    }

    public void setLiving(boolean living) {
        this.living = living;
    }

    public void setIdx(int idx) {
        this.idx = idx;
    }

    public void setJumpLink(String jumpLink) {
        this.jumpLink = jumpLink;
    }
}
