/*
 * Serializable holder for an image's url and size plus title, content, aid, duration, type and
 * medium_image strings. url, width and height are public fields that also have getters and
 * setters. The remaining fields are private, and medium_image can be set but not read back here.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class ImageData implements Serializable {

    /**
     * These three fields are public, so callers can assign them directly and skip the setters. The
     * setters and getters add no checks over direct access.
     */
    public String url;
    /**
     * width and height default to 0 when unset. A caller dividing by them, for an aspect ratio for
     * example, must guard against zero.
     */
    public int width;
    public int height;
    private String title;
    private String content;
    private String aid;
    private String duration;
    private String type;
    private String medium_image;

    public void setUrl(String url) {
        this.url = url;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setMedium_image(String medium_image) {
        this.medium_image = medium_image;
    }

    public String getUrl() {
        return url;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
