package com.zenbefen.android.hz24.net.data;

public class CheckVcodeParam extends BaseParam {
    private String phone;
    private String vcode;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getVcode() {
        return vcode;
    }

    public void setVcode(String vcode) {
        this.vcode = vcode;
    }
}
