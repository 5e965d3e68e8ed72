/*
 * Paging request with a single int page, which is 0 until set.
 */
package com.zenbefen.android.hz24.net.data;

public class HotLiveParam extends BaseParam {
    private int page;

    public void setPage(int page) {
        this.page = page;
    }
}
