/*
 * Request parameters that hold the page number as a String, not an int, plus a write-only user_id.
 */
package com.zenbefen.android.hz24.params;

public class GetRecordListParam extends BaseParam {
    private String page;
    private String user_id;

    public void setPage(String page) {
        this.page = page;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
