package com.zenbefen.android.hz24.bus.data;

/**
 * An immutable pair of a banner title and its text, set once in the constructor and read through
 * getters; it has no setters.
 */
public class DocVo {
    private String banner_title;
    private String banner_info;

    public String getBanner_title() {
        return banner_title;
    }

    public String getBanner_info() {
        return banner_info;
    }

    public DocVo(String banner_title, String banner_info) {
        this.banner_title = banner_title;
        this.banner_info = banner_info;
    }
}
