/*
 * Request parameters that name a column by its column_id string, plus a page number; both can only
 * be written, and page starts at 0.
 */
package com.zenbefen.android.hz24.params;

public class GetColumnNewsParam extends BaseParam {
    private String column_id;
    private int page;

    public void setColumn_id(String column_id) {
        this.column_id = column_id;
    }

    public void setPage(int page) {
        this.page = page;
    }
}
