/*
 * Describes one uploaded file: type, pixel size, file URL and cover URL. fileUrl and indexPicUrl
 * can only be set, not read back through this class, while type, width and height have both
 * getters and setters.
 */
package com.zenbefen.android.hz24.activity.live.bean;

public class UploadFileBean {
    private int type;
    private int width;
    private int height;
    private String fileUrl;
    private String indexPicUrl;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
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

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public void setIndexPicUrl(String indexPicUrl) {
        this.indexPicUrl = indexPicUrl;
    }
}
