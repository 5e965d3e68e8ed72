/*
 * Holds a user id, blog id, comment id and content; only userId and commentId have getters.
 * commentId is a primitive long, so it reads 0 until setCommentId is called.
 */
package com.zenbefen.android.hz24.activity.paike.param;

import com.zenbefen.android.hz24.net.data.BaseParam;

public class AddCommentParam extends BaseParam {
    private String userId;
    private String blogId;
    private long commentId;
    private String content;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setBlogId(String blogId) {
        this.blogId = blogId;
    }

    public long getCommentId() {
        return commentId;
    }

    public void setCommentId(long commentId) {
        this.commentId = commentId;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
