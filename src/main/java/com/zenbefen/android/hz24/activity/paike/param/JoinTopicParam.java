/*
 * Holds a user id and a topic id; unlike BlogListParam, the topic id here is a String.
 */
package com.zenbefen.android.hz24.activity.paike.param;

import com.zenbefen.android.hz24.net.data.BaseParam;

public class JoinTopicParam extends BaseParam {
    private String userId;
    private String topicId;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }
}
