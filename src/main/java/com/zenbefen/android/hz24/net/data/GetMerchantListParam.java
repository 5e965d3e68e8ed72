package com.zenbefen.android.hz24.net.data;

public class GetMerchantListParam extends BaseParam {
    private String type;
    private int page;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }
}
