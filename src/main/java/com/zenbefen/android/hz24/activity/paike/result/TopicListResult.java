/*
 * Holds a list of TopicBean and an int hasMore, both read-only here and null or 0 when never
 * filled.
 */
package com.zenbefen.android.hz24.activity.paike.result;

import com.zenbefen.android.hz24.activity.paike.bean.TopicBean;
import com.zenbefen.android.hz24.net.data.BaseResult;
import java.util.List;

public class TopicListResult extends BaseResult {
    private List<TopicBean> topicList;
    private int hasMore;

    public List<TopicBean> getTopicList() {
        return topicList;
    }

    public int getHasMore() {
        return hasMore;
    }
}
