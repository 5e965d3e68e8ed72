/*
 * Request parameters that add one write-only userId string.
 */
package com.zenbefen.android.hz24.params;

public class PrivacyParam extends BaseParam {
    private String userId;

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
