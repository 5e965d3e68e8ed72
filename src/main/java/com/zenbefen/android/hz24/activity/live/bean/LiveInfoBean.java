/*
 * Holds the details of one live event as read from a response: share link and picture, title,
 * intro, cover, status, start time and several counters. Every field is read-only except
 * likeCount, whose setter lets the shown count change after a like without rebuilding the whole
 * object.
 */
package com.zenbefen.android.hz24.activity.live.bean;

public class LiveInfoBean {
    private String shareUrl;
    private String title;
    private String intro;
    private String sharePicUrl;
    private int status;
    /**
     * A long, unlike the other numbers here; this class does not fix its unit.
     */
    private long startTime;
    private int totalCount;
    private String picUrl;
    private int likeCount;
    private int reportCount;
    private int isCompere;

    public String getShareUrl() {
        return shareUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getIntro() {
        return intro;
    }

    public String getSharePicUrl() {
        return sharePicUrl;
    }

    public int getStatus() {
        return status;
    }

    public long getStartTime() {
        return startTime;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public int getReportCount() {
        return reportCount;
    }

    public int getIsCompere() {
        return isCompere;
    }
}
