/*
 * Holds one media item from the picture library's LocalMedia, together with its state, pixel size,
 * name, cover and thumbnail addresses and aspect ratio. Every field but source can be read and
 * written, while source can only be set.
 */
package com.zenbefen.android.hz24.activity.live.bean;

import com.luck.picture.lib.entity.LocalMedia;

public class CommonBean {
    private int state;
    private LocalMedia media;
    private String source;
    /**
     * Width and height are plain ints while ratio is kept as a string, and nothing in this class
     * derives one from the others.
     */
    private int width;
    private int height;
    private String name;
    private String videoPicUrl;
    private String thumb;
    private String ratio;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public LocalMedia getMedia() {
        return media;
    }

    public void setMedia(LocalMedia media) {
        this.media = media;
    }

    public void setSource(String source) {
        this.source = source;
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVideoPicUrl() {
        return videoPicUrl;
    }

    public void setVideoPicUrl(String videoPicUrl) {
        this.videoPicUrl = videoPicUrl;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getRatio() {
        return ratio;
    }

    public void setRatio(String ratio) {
        this.ratio = ratio;
    }
}
