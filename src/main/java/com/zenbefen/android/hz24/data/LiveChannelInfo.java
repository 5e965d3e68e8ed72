/*
 * Read-only channel with url, name, picture and an integer channeltype; each field defaults to
 * null or 0 when not filled.
 */
package com.zenbefen.android.hz24.data;

public class LiveChannelInfo {
    private String url;
    private String channelname;
    private String picurl;
    private int channeltype;

    public String getUrl() {
        return url;
    }

    public String getChannelname() {
        return channelname;
    }

    public String getPicurl() {
        return picurl;
    }

    public int getChanneltype() {
        return channeltype;
    }
}
