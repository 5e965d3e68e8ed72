/*
 * Request parameters with a string type and an int page, both settable only.
 */
package com.zenbefen.android.hz24.net.data;

public class GetMerchantListParam extends BaseParam {
    private String type;
    private int page;

    public void setType(String type) {
        this.type = type;
    }

    public void setPage(int page) {
        this.page = page;
    }
}
