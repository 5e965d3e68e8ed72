/*
 * Request fields for one page of a report's comments: the report id as a long, which has a setter
 * only, and a page number that can be read back.
 */
package com.zenbefen.android.hz24.activity.live.param;

import com.zenbefen.android.hz24.net.data.BaseParam;

public class LoadCommentParam extends BaseParam {
    private long reportId;
    private int page;

    public void setReportId(long reportId) {
        this.reportId = reportId;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }
}
