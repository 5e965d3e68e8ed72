package com.zenbefen.android.hz24.bus.net.data;

import com.zenbefen.android.hz24.net.data.BaseResult;

/**
 * Response carrying a banner's title, time and text as strings. It adds no setters to BaseResult,
 * so each field stays null unless filled when the response is built.
 */
public class GetBannerInfoResult extends BaseResult {
    private String banner_title;
    private String banner_time;
    private String banner_info;

    public String getBanner_title() {
        return banner_title;
    }

    public String getBanner_time() {
        return banner_time;
    }

    public String getBanner_info() {
        return banner_info;
    }
}
