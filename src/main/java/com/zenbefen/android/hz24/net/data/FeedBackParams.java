/*
 * Request parameters for a feedback message: content, device info and app version are write-only,
 * while user id and user name can be read back.
 */
package com.zenbefen.android.hz24.net.data;

public class FeedBackParams extends BaseParam {
    private String content;
    private String deviceinfo;
    private String userid;
    /**
     * Kept as its own text field, apart from the version handled by the parent's setVersion.
     */
    private String appversion;
    private String username;

    public void setContent(String content) {
        this.content = content;
    }

    public void setDeviceinfo(String deviceinfo) {
        this.deviceinfo = deviceinfo;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setAppversion(String appversion) {
        this.appversion = appversion;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
