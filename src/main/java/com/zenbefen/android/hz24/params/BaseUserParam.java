/*
 * Parameters class in the params package that adds one write-only user_id string.
 */
package com.zenbefen.android.hz24.params;

public class BaseUserParam extends BaseParam {
    private String user_id;

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
