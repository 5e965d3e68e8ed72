/*
 * Request parameters that add one write-only pushid string.
 */
package com.zenbefen.android.hz24.params;

public class ReadPushParam extends BaseParam {
    private String pushid;

    public void setPushid(String pushid) {
        this.pushid = pushid;
    }
}
