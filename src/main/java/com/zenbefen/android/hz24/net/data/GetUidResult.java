/*
 * Response carrying one uid string, which can be read and replaced through its getter and setter.
 */
package com.zenbefen.android.hz24.net.data;

public class GetUidResult extends BaseResult {
    private String uid;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
