/*
 * Login request with username, password and uid, each readable and writable through its getter and
 * setter. All three are null until set.
 */
package com.zenbefen.android.hz24.net.data;

public class LoginParams extends BaseParam {
    private String username;
    private String password;
    private String uid;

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

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
