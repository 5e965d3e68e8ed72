/*
 * Request parameters carrying a phone number and a vcode, both write-only strings.
 */
package com.zenbefen.android.hz24.net.data;

public class CheckVcodeParam extends BaseParam {
    private String phone;
    private String vcode;

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setVcode(String vcode) {
        this.vcode = vcode;
    }
}
