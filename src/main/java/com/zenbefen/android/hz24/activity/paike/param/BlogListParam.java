/*
 * Holds a user id, a page number and a topic id; page and topicId are primitives, so they stay 0
 * unless set.
 */
package com.zenbefen.android.hz24.activity.paike.param;

import com.zenbefen.android.hz24.net.data.BaseParam;

public class BlogListParam extends BaseParam {
    private String userId;
    private int page;
    private long topicId;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setTopicId(long topicId) {
        this.topicId = topicId;
    }
}
