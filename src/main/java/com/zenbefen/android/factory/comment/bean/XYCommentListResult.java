/*
 * Holds one loaded page of comments and the page it represents. The view model fills it from the
 * list answer, skipping entries it could not parse.
 */
package com.zenbefen.android.factory.comment.bean;

import com.zenbefen.android.factory.bean.CommentBean;
import java.io.Serializable;
import java.util.List;

public class XYCommentListResult implements Serializable {

    /**
     * Never null when built by the view model; an empty list means no parsable comments.
     */
    private List<CommentBean> oldBeans;
    private PageInfo page_info;

    public List<CommentBean> getOldBeans() {
        return oldBeans;
    }

    public void setOldBeans(List<CommentBean> oldBeans) {
        this.oldBeans = oldBeans;
    }

    public PageInfo getPage_info() {
        return page_info;
    }

    public void setPage_info(PageInfo page_info) {
        this.page_info = page_info;
    }

    public static class PageInfo implements Serializable {

        /**
         * The answer's current_page, or the requested page when the answer lacks it.
         */
        private int current_page;

        public int getCurrent_page() {
            return current_page;
        }

        public void setCurrent_page(int current_page) {
            this.current_page = current_page;
        }
    }
}
