package com.zenbefen.android.hz24.params;

public class GetRecordListParam extends BaseParam {
    private String page;

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }
}
