/*
 * Extends BaseResult with a single TopicBean detail, stored and returned through a plain getter
 * and setter.
 */
package com.zenbefen.android.hz24.activity.paike.result;

import com.zenbefen.android.hz24.activity.paike.bean.TopicBean;
import com.zenbefen.android.hz24.net.data.BaseResult;

public class TopicDetailResult extends BaseResult {

    private TopicBean topicDetail;


    public TopicBean getTopicDetail() {
        return topicDetail;
    }

    public void setTopicDetail(TopicBean topicDetail) {
        this.topicDetail = topicDetail;
    }


}
