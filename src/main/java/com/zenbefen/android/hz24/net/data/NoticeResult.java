/*
 * Notice list response: NoticeVo items with a content url, title and publish time string, plus
 * hasMore for paging.
 */
package com.zenbefen.android.hz24.net.data;

import java.util.List;

public class NoticeResult extends BaseResult {
    private List<NoticeVo> noticeList;
    /**
     * hasMore is an int, not a boolean. This class does not say which values mean more pages
     * remain, and it reads 0 when never filled.
     */
    private int hasMore;

    public List<NoticeVo> getNoticeList() {
        return noticeList;
    }

    public int getHasMore() {
        return hasMore;
    }

    public static class NoticeVo {
        private String content_url;
        private String title;
        private String publish_time;

        public String getContent_url() {
            return content_url;
        }

        public String getTitle() {
            return title;
        }

        public String getPublish_time() {
            return publish_time;
        }
    }
}
