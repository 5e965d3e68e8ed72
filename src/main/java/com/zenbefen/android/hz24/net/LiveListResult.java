/*
 * Response holding one page of live entries and a hasMore flag next to the shared response fields.
 */
package com.zenbefen.android.hz24.net;

import com.zenbefen.android.hz24.net.data.BaseResult;
import java.util.List;

public class LiveListResult extends BaseResult {
    private List<LiveListBean> liveList;
    /**
     * Distinct from the inherited havemore field, which getHavemore returns.
     */
    private int hasMore;

    public List<LiveListBean> getLiveList() {
        return liveList;
    }

    public int getHasMore() {
        return hasMore;
    }

    /**
     * One live entry: a long id, a title, a picture address and an int status.
     */
    public static class LiveListBean {
        private long liveId;
        private String title;
        private String picUrl;
        private int status;

        public long getLiveId() {
            return liveId;
        }

        public String getTitle() {
            return title;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public int getStatus() {
            return status;
        }
    }
}
