/*
 * Describes one carousel entry: a name, a live status string, an icon path, a link to follow and a
 * position index. idx can be set, but this class has no getter for it.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class SocialCommunityCarouselFigureBean implements Serializable {

    private String name;
    /**
     * The status is a free String, and no values for it are defined here.
     */
    private String livingStatus;
    private String iconPath;
    private String jumpLink;
    private int idx;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLivingStatus() {
        return livingStatus;
    }

    public void setLivingStatus(String livingStatus) {
        this.livingStatus = livingStatus;
    }

    public String getIconPath() {
        return iconPath;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public String getJumpLink() {
        return jumpLink;
    }

    public void setJumpLink(String jumpLink) {
        this.jumpLink = jumpLink;
    }

    public void setIdx(int idx) {
        this.idx = idx;
    }
}
