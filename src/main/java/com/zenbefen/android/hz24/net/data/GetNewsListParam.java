package com.zenbefen.android.hz24.net.data;

public class GetNewsListParam extends BaseParam {
    private String action;
    private int offset;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }
}
