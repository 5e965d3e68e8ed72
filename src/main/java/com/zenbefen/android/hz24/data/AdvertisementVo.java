/*
 * Read-only holder for one advertisement: its picture address, an integer type and content text,
 * with no setters.
 */
package com.zenbefen.android.hz24.data;

public class AdvertisementVo {
    private String pic_url;
    private int type;
    private String content;

    public String getPic_url() {
        return pic_url;
    }

    public int getType() {
        return type;
    }

    public String getContent() {
        return content;
    }
}
