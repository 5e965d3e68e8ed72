package com.zenbefen.android.hz24.activity.live.result;

import com.zenbefen.android.hz24.net.data.BaseResult;

public class LiveReportListResult extends BaseResult {
    private String reportList;
    private int hasMore;

    public String getReportList() {
        return reportList;
    }

    public void setReportList(String reportList) {
        this.reportList = reportList;
    }

    public int getHasMore() {
        return hasMore;
    }

    public void setHasMore(int hasMore) {
        this.hasMore = hasMore;
    }
}
