/*
 * Records the state of one file upload as a row stored by the afinal database layer, keyed by
 * taskid. It holds the local file path, an int status, creation and update times as longs, a chunk
 * count and current chunk, a progress value, an upload URL, and a second URL with a parameter
 * string.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;
import net.tsz.afinal.db.annotation.sqlite.Id;

public class SingleUploadTask implements Serializable {

    @Id
    private String taskid;
    private String localPath;
    /**
     * The status is a plain int, and this class defines no named values for it.
     */
    private int uploadStatu;
    private long create_time;
    private long update_time;
    /**
     * No check here ties chunk to chunks or bounds progress, so callers keep these three values
     * consistent.
     */
    private int chunks;
    private int chunk;
    private int progress;
    private String uploadUrl;
    private String updataUrl;
    private String updataParam;

    public String getTaskid() {
        return taskid;
    }

    public void setTaskid(String taskid) {
        this.taskid = taskid;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public int getUploadStatu() {
        return uploadStatu;
    }

    public void setUploadStatu(int uploadStatu) {
        this.uploadStatu = uploadStatu;
    }

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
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

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getUploadUrl() {
        return uploadUrl;
    }

    public void setUploadUrl(String uploadUrl) {
        this.uploadUrl = uploadUrl;
    }

    public String getUpdataUrl() {
        return updataUrl;
    }

    public void setUpdataUrl(String updataUrl) {
        this.updataUrl = updataUrl;
    }

    public String getUpdataParam() {
        return updataParam;
    }

    public void setUpdataParam(String updataParam) {
        this.updataParam = updataParam;
    }
}
