/*
 * Request parameters for a search: a keyword string, an int type and an int page. keyword and type
 * can be read back, while page can only be written and starts at 0.
 */
package com.zenbefen.android.hz24.params;

public class HomeSearchParam extends BaseParam {
    private int type;
    private int page;
    private String keyword;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
