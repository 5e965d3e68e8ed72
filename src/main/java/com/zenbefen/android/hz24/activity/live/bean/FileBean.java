/*
 * Plain holder for one media item: a type code, the file's URL, the URL of its cover picture and
 * its pixel size, all read and written through getters and setters.
 */
package com.zenbefen.android.hz24.activity.live.bean;

public class FileBean {
    /**
     * PaiKePublishActivity sets 1 for picked media with a duration above 0 and 0 for the rest.
     */
    private int type;
    private String indexPicUrl;
    private String fileUrl;
    private int width;
    private int height;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getIndexPicUrl() {
        return indexPicUrl;
    }

    public void setIndexPicUrl(String indexPicUrl) {
        this.indexPicUrl = indexPicUrl;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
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
