/*
 * Request parameters for a paged column list; rzj_column_id is a long and page an int, both 0
 * until set.
 */
package com.zenbefen.android.hz24.params;

public class RongNewsParam extends BaseParam {

    private long rzj_column_id;
    private int page;

    public long getRzj_column_id() {
        return rzj_column_id;
    }

    public void setRzj_column_id(long rzj_column_id) {
        this.rzj_column_id = rzj_column_id;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }
}
