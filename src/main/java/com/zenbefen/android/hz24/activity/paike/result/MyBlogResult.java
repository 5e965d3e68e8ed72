/*
 * Extends BaseResult with two separate BlogBean lists and an int flag. Getters and setters pass
 * the stored references straight through.
 */
package com.zenbefen.android.hz24.activity.paike.result;

import com.zenbefen.android.hz24.activity.paike.bean.BlogBean;
import com.zenbefen.android.hz24.net.data.BaseResult;

import java.util.List;

public class MyBlogResult extends BaseResult {

    private List<BlogBean> messageList;
    /**
     * Stored and returned unchanged. This class gives no meaning to any particular value of it.
     */
    private int hasMore;
    private List<BlogBean> blogList;

    public List<BlogBean> getMessageList() {
        return messageList;
    }

    public void setMessageList(List<BlogBean> messageList) {
        this.messageList = messageList;
    }

    public int getHasMore() {
        return hasMore;
    }

    public void setHasMore(int hasMore) {
        this.hasMore = hasMore;
    }

    public List<BlogBean> getBlogList() {
        return blogList;
    }

    public void setBlogList(List<BlogBean> blogList) {
        this.blogList = blogList;
    }
}
