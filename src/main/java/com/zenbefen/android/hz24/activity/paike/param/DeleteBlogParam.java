/*
 * Holds a user id and a blog id as strings, each settable and none readable through a getter.
 */
package com.zenbefen.android.hz24.activity.paike.param;

import com.zenbefen.android.hz24.net.data.BaseParam;

public class DeleteBlogParam extends BaseParam {
    private String userId;
    private String blogId;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setBlogId(String blogId) {
        this.blogId = blogId;
    }
}
