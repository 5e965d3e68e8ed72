/*
 * Parsed response for a page of live reports, extending BaseResult: the ReportBean list, which is
 * read-only, and an int hasMore flag that can also be set.
 */
package com.zenbefen.android.hz24.activity.live.result;

import com.zenbefen.android.hz24.activity.live.bean.ReportBean;
import com.zenbefen.android.hz24.net.data.BaseResult;
import java.util.List;

public class LiveReportListResult extends BaseResult {
    private List<ReportBean> reportList;
    private int hasMore;

    public List<ReportBean> getReportList() {
        return reportList;
    }

    public int getHasMore() {
        return hasMore;
    }

    public void setHasMore(int hasMore) {
        this.hasMore = hasMore;
    }
}
