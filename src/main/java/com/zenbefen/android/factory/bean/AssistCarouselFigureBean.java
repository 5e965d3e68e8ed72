/*
 * Holds one carousel figure's values: iconPath and jumpLink with getters and setters, name with
 * only a getter, and idx, moduleId and contentId with only setters. It is Serializable, so an
 * instance can go through Java object serialization.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class AssistCarouselFigureBean implements Serializable {

    private String iconPath;
    private String jumpLink;
    private String name;
    /**
     * idx is an int and reads 0 until set.
     */
    private int idx;
    private String moduleId;
    private String contentId;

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

    public String getName() {
        return name;
    }

    public void setIdx(int idx) {
        this.idx = idx;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }
}
