package com.zenbefen.android.hz24.net.data;

public class HotLiveParam extends BaseParam {
    private int page;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }
}
