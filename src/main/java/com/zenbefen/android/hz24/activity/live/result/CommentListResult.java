/*
 * Parsed response for a page of comments, extending BaseResult: the comments themselves, which are
 * read-only, plus hasMore and commentCount, which are both settable. hasMore is an int flag rather
 * than a boolean.
 */
package com.zenbefen.android.hz24.activity.live.result;

import com.zenbefen.android.hz24.activity.live.bean.CommentBean;
import com.zenbefen.android.hz24.net.data.BaseResult;
import java.util.List;

public class CommentListResult extends BaseResult {
    private List<CommentBean> commentList;
    private int hasMore;
    private int commentCount;

    public List<CommentBean> getCommentList() {
        return commentList;
    }

    public int getHasMore() {
        return hasMore;
    }

    public void setHasMore(int hasMore) {
        this.hasMore = hasMore;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }
}
