/*
 * Password reset request with a phone number and a password. Only the password can be read back.
 */
package com.zenbefen.android.hz24.net.data;

public class ResetPasswordParam extends BaseParam {
    private String phone;
    private String password;

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
