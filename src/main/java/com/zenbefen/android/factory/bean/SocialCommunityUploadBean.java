/*
 * Tracks one upload entry: a local path, an idx and a video state code, where the default 0
 * matches the no-video case in the field's comment; setters store values without range checks.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class SocialCommunityUploadBean extends BaseBean implements Serializable {
    private int idx;
    private String path;
    private int currentVideoType = 0; // 视频处理状态 0：无视频 1：视频上传中，2：视频上传失败，3：上传成功

    public int getIdx() {
        return idx;
    }

    public void setIdx(int idx) {
        this.idx = idx;
    }

    public int getCurrentVideoType() {
        return currentVideoType;
    }

    public void setCurrentVideoType(int currentVideoType) {
        this.currentVideoType = currentVideoType;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
