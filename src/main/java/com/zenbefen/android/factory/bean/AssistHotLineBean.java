/*
 * Holds one hot line entry's values as plain fields, each String with a getter and a setter and no
 * checks, and is Serializable for Java object serialization.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class AssistHotLineBean implements Serializable {

    /**
     * Each String field reads null until its setter runs.
     */
    private String name;
    private String time;
    private String iconPath;
    private String jumpLink;
    private String contentId;
    private String moduleId;
    /**
     * idx is the one int field and the one field with only a setter; it reads 0 until set.
     */
    private int idx;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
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

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getModuleId() {
        return moduleId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public void setIdx(int idx) {
        this.idx = idx;
    }
}
