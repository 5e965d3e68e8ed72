package com.zenbefen.android.hz24.net.data;

public class GetMerchantItemParam extends BaseParam {
    private String type;
    private String id;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
