package com.zenbefen.android.hz24.net.data;

public class RegistResult extends BaseResult {
    private String user;

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }
}
