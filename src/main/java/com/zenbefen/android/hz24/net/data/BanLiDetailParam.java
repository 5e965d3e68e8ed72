/*
 * Request parameters that add a category id to the shared action and common fields.
 */
package com.zenbefen.android.hz24.net.data;

public class BanLiDetailParam extends BaseParam {
    private String categoryid;

    public void setCategoryid(String categoryid) {
        this.categoryid = categoryid;
    }
}
