/*
 * Holds a page number and a blog id; page stays 0 until setPage is called.
 */
package com.zenbefen.android.hz24.activity.paike.param;

import com.zenbefen.android.hz24.net.data.BaseParam;

public class CommentListParam extends BaseParam {
    private int page;
    private String blogId;

    public void setPage(int page) {
        this.page = page;
    }

    public void setBlogId(String blogId) {
        this.blogId = blogId;
    }
}
