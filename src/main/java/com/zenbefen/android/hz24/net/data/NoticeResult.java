package com.zenbefen.android.hz24.net.data;

import java.util.List;

public class NoticeResult extends BaseResult {
    private List<NoticeVo> noticeList;
    private int hasMore;

    public List<NoticeVo> getNoticeList() {
        return noticeList;
    }

    public int getHasMore() {
        return hasMore;
    }

    public void setHasMore(int hasMore) {
        this.hasMore = hasMore;
    }

    public static class NoticeVo {
        private String content_url;
        private String title;
        private String publish_time;

        public String getContent_url() {
            return content_url;
        }

        public void setContent_url(String content_url) {
            this.content_url = content_url;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getPublish_time() {
            return publish_time;
        }

        public void setPublish_time(String publish_time) {
            this.publish_time = publish_time;
        }
    }
}
