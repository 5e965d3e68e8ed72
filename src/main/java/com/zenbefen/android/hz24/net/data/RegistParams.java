/*
 * Registration request: username, password, device type, a portrait file, email and mobile.
 */
package com.zenbefen.android.hz24.net.data;

import java.io.File;

public class RegistParams extends BaseParam {
    private String username;
    private String password;
    private String devicetype;
    /**
     * portrait is a File, null until set, and it is the only field that is not a string.
     */
    private File portrait;
    private String email;
    private String mobile;

    /**
     * Only username and password have getters, so they are the only fields that can be read from
     * this object.
     */
    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setDevicetype(String devicetype) {
        this.devicetype = devicetype;
    }

    public void setPortrait(File portrait) {
        this.portrait = portrait;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
