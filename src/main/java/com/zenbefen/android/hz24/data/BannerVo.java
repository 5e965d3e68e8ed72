/*
 * Read-only holder for one banner's title, picture and integer id; nothing in the class writes
 * these fields.
 */
package com.zenbefen.android.hz24.data;

public class BannerVo {
    private String banner_title;
    private String banner_pic;
    private int banner_id;

    public String getBanner_title() {
        return banner_title;
    }

    public String getBanner_pic() {
        return banner_pic;
    }

    public int getBanner_id() {
        return banner_id;
    }
}
