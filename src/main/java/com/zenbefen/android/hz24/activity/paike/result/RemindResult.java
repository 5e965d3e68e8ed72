/*
 * Extends BaseResult with a single remind-content string, stored and returned as is.
 */
package com.zenbefen.android.hz24.activity.paike.result;

import com.zenbefen.android.hz24.net.data.BaseResult;

public class RemindResult extends BaseResult {

    private String remindContent;

    public String getRemindContent() {
        return remindContent;
    }

    public void setRemindContent(String remindContent) {
        this.remindContent = remindContent;
    }
}
