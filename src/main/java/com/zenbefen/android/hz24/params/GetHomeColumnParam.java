package com.zenbefen.android.hz24.params;

public class GetHomeColumnParam extends BaseParam {
    private String userId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
