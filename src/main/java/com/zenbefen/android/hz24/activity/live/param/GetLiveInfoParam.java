/*
 * Request fields holding a user id, a page number and a live id, on top of BaseParam. liveId is a
 * String and has a setter only, while userId and page can be read back.
 */
package com.zenbefen.android.hz24.activity.live.param;

import com.zenbefen.android.hz24.net.data.BaseParam;

public class GetLiveInfoParam extends BaseParam {
    private String userId;
    private int page;
    private String liveId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }
}
