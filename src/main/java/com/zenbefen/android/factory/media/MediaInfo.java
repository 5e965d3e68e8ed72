/*
 * Plain holder of one media store entry for the picker, filled through setters and read through
 * getters. Nothing here is checked or derived.
 */
package com.zenbefen.android.factory.media;

/**
 * A picture or video of the device's media store, as the media picker shows it.
 */
public class MediaInfo {
    private int id;
    /**
     * No fallback is made between filePath and thumbPath. An unset thumbPath stays null, so
     * readers must handle that.
     */
    private String filePath;
    private String thumbPath;
    private String title;
    private String mimeType;
    private int type;
    /**
     * width and height stay 0 until set, so any aspect ratio computed from them needs a zero
     * guard.
     */
    private int width;
    private int height;
    private long duration;
    /**
     * time and date are set independently, so nothing here keeps them consistent.
     */
    private long time;
    private String date;
    /** Grid cells padded before the item so that each date group starts on a new row. */
    private int deltaPosition;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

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

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getDeltaPosition() {
        return deltaPosition;
    }

    /**
     * An unset deltaPosition is 0, which means no padding cells before this item.
     */
    public void setDeltaPosition(int deltaPosition) {
        this.deltaPosition = deltaPosition;
    }
}
