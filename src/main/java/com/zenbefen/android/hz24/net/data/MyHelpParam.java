package com.zenbefen.android.hz24.net.data;

public class MyHelpParam extends BaseParam {
    private String action;
    private int page;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }
}
