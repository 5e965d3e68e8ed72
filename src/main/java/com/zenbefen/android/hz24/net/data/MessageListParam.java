package com.zenbefen.android.hz24.net.data;

public class MessageListParam extends BaseParam {
    private String action;
    private int page;
    private int size;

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

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
