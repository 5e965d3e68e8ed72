/*
 * Request fields for obtaining a uid: a device type and a device token. Both are write-only here
 * and stay null until set.
 */
package com.zenbefen.android.hz24.net.data;

public class GetUidParams extends BaseParam {
    private String devicetype;
    private String devicetoken;

    public void setDevicetype(String devicetype) {
        this.devicetype = devicetype;
    }

    public void setDevicetoken(String devicetoken) {
        this.devicetoken = devicetoken;
    }
}
