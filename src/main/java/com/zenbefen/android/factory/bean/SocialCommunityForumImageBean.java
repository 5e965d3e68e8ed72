package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * Describes one media item in a forum post: an icon path, a width and height, and a vedio flag
 * that marks it as video rather than image.
 */
public class SocialCommunityForumImageBean implements Serializable {

    private boolean vedio;
    private String iconPath;
    /**
     * Both sizes default to 0 when unset, so an aspect ratio taken from them needs a guard against
     * division by zero.
     */
    private int width;
    private int height;

    public boolean isVedio() {
        return vedio;
    }

    public void setVedio(boolean vedio) {
        this.vedio = vedio;
    }

    public String getIconPath() {
        return iconPath;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
