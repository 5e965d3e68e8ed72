/*
 * Reply that describes an app version: the version and info text, apkurl and an int isForce value,
 * all read-only.
 */
package com.zenbefen.android.hz24.net.data;

public class VersionResult extends BaseResult {
    private String version;
    private int isForce;
    private String apkurl;
    private String info;

    public String getVersion() {
        return version;
    }

    public int getIsForce() {
        return isForce;
    }

    public String getApkurl() {
        return apkurl;
    }

    public String getInfo() {
        return info;
    }
}
