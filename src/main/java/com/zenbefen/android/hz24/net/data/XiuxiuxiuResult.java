/*
 * Reply that extends BaseResult with a single NewsData item named randomnew, which can only be
 * read.
 */
package com.zenbefen.android.hz24.net.data;

import com.zenbefen.android.hz24.data.NewsData;

public class XiuxiuxiuResult extends BaseResult {
    private NewsData randomnew;

    public NewsData getRandomnew() {
        return randomnew;
    }
}
