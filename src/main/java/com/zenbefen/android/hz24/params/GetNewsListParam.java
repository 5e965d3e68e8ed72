/*
 * Request parameters for a news list by column and page, both held as Strings rather than numbers.
 */
package com.zenbefen.android.hz24.params;

public class GetNewsListParam extends BaseParam {

    private String column_id;
    private String page;

    public String getColumn_id() {
        return column_id;
    }

    public void setColumn_id(String column_id) {
        this.column_id = column_id;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }
}
