/*
 * Lottery paging request. page is a String here, so it defaults to null rather than 0.
 */
package com.zenbefen.android.hz24.net.data;

public class LotteryListParam extends BaseParam {
    private String page;

    public void setPage(String page) {
        this.page = page;
    }
}
