/*
 * Result extending BaseResult with title and content text and hasgongjijin, which is held as a
 * String rather than a boolean.
 */
package com.zenbefen.android.hz24.data;

import com.zenbefen.android.hz24.net.data.BaseResult;

public class GongJiJinResult extends BaseResult {
    private String hasgongjijin;
    private String title;
    private String content;

    public String getHasgongjijin() {
        return hasgongjijin;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
