package com.zenbefen.android.hz24.net.data;

public class CasualListParam extends BaseParam {
    private String action;
    private String page;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }
}
