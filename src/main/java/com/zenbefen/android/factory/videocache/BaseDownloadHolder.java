package com.zenbefen.android.factory.videocache;

/**
 * Holder of one download row; refresh shows the current state of its DownloadInfo, and update
 * moves the row to another download (for recycled rows).
 */
public abstract class BaseDownloadHolder {

    protected DownloadInfo downloadInfo;

    public BaseDownloadHolder(DownloadInfo downloadInfo) {
        this.downloadInfo = downloadInfo;
    }

    public DownloadInfo getDownloadInfo() {
        return downloadInfo;
    }

    public void update(DownloadInfo downloadInfo) {
        this.downloadInfo = downloadInfo;
        refresh();
    }

    public abstract void refresh();
}
