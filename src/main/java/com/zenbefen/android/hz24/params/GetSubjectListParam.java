/*
 * Request parameters that add one write-only int page, which starts at 0.
 */
package com.zenbefen.android.hz24.params;

public class GetSubjectListParam extends BaseParam {
    private int page;

    public void setPage(int page) {
        this.page = page;
    }
}
