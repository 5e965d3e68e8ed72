package com.zenbefen.android.hz24.net.data;

public class BanLiDetailParam extends BaseParam {
    private String action;
    private String categoryid;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getCategoryid() {
        return categoryid;
    }

    public void setCategoryid(String categoryid) {
        this.categoryid = categoryid;
    }
}
