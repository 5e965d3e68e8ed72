package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class SingleUploadTask implements Serializable {

    private int id;
    private int uploadStatu;
    private boolean taskid;
    private long update_time;
    private int chunks;
    private int chunk;
    private boolean localPath;
    private String updataParam;
    private String updataUrl;
    private String uploadUrl;
    private int progress;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUploadStatu() {
        return uploadStatu;
    }

    public void setUploadStatu(int uploadStatu) {
        this.uploadStatu = uploadStatu;
    }

    public boolean getTaskid() {
        return taskid;
    }

    public void setTaskid(boolean taskid) {
        this.taskid = taskid;
    }

    public long getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(long update_time) {
        this.update_time = update_time;
    }

    public int getChunks() {
        return chunks;
    }

    public void setChunks(int chunks) {
        this.chunks = chunks;
    }

    public int getChunk() {
        return chunk;
    }

    public void setChunk(int chunk) {
        this.chunk = chunk;
    }

    public boolean getLocalPath() {
        return localPath;
    }

    public void setLocalPath(boolean localPath) {
        this.localPath = localPath;
    }

    public String getUpdataParam() {
        return updataParam;
    }

    public void setUpdataParam(String updataParam) {
        this.updataParam = updataParam;
    }

    public String getUpdataUrl() {
        return updataUrl;
    }

    public void setUpdataUrl(String updataUrl) {
        this.updataUrl = updataUrl;
    }

    public String getUploadUrl() {
        return uploadUrl;
    }

    public void setUploadUrl(String uploadUrl) {
        this.uploadUrl = uploadUrl;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
