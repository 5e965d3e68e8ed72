/*
 * Response holding one notice, not a list, with a long help id and a title.
 */
package com.zenbefen.android.hz24.net.data;

public class GetNoticeResult extends BaseResult {
    private NoticeBean notice;

    public NoticeBean getNotice() {
        return notice;
    }

    public static class NoticeBean {
        /**
         * A long, so it reads 0 rather than null when unset.
         */
        private long help_id;
        private String title;

        public long getHelp_id() {
            return help_id;
        }

        public String getTitle() {
            return title;
        }
    }
}
